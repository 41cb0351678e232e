/*
 * Contract for one-time tutorial flags, given in pairs: a query reporting whether a tutorial is
 * still due, and a call that turns that tutorial off.
 */
package sg.com.selsadex.pdfmodule.data

interface FirstLaunchRepo {
    fun firstTimeAtPdfLanding(): Boolean
    fun disableLandingTutorial()
    fun firstTimePdfTutorialEnlargeText(): Boolean
    fun disablePdfTutorialEnlargeText()
    fun firstTimePdfTutorialBrowse(): Boolean
    fun disablePdfTutorialBrowse()
    fun firstTimePdfTutorialFullScreen(): Boolean
    fun disablePdfTutorialFullScreen()
    fun firstTimeClickPdfShareTutorial(): Boolean
    fun disablePdfShareTutorial()
    fun firstTimeLaunchedFromArchive(): Boolean
    fun disableArchiveTutorial()
}
