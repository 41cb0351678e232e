/*
 * Forwards analytics events and screen views, each carried as FirebaseAnalyticData, to whatever
 * implements it.
 */
package sg.com.selsadex.pdfmodule.jurassic.analytics

import com.selsadex.analytic.FirebaseAnalyticData

interface PdfAnalyticsInterface {
    fun sendEvent(data: FirebaseAnalyticData)
    fun sendScreenView(data: FirebaseAnalyticData)
}
