/*
 * Holds SphAnalytic trackers in insertion order; sendPageView forwards to each one, duplicates
 * included.
 */
package com.selsadex.analytic

class SphAnalyticManager {

    val sphAnalyticsContainer: ArrayList<SphAnalytic> = arrayListOf()

    fun sendPageView() {
        for (sphAnalytic in sphAnalyticsContainer) {
            sphAnalytic.sendPageView()
        }
    }

    fun addAnalytic(analytic: SphAnalytic){
        sphAnalyticsContainer.add(analytic)
    }

}
