package com.selsadex.analytic

/**
 * One analytics back end that SphAnalyticManager fans a page view out to; the caller implements it.
 */
interface SphAnalytic {
    fun sendPageView()
}
