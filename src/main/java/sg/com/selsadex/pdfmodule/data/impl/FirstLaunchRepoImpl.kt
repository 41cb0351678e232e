/*
 * Keeps one-shot tutorial flags in SharedPreferences, one key for each tutorial screen. Every
 * query method reads its key with a default of true, so a tutorial counts as unseen until its
 * matching disable method stores false. The flags are never set back to true here, so once a
 * disable call is made, the query returns false from then on, until the preference data is
 * cleared. All reads and writes go through the two private helpers.
 */
package sg.com.selsadex.pdfmodule.data.impl

import android.content.SharedPreferences

import sg.com.selsadex.pdfmodule.data.FirstLaunchRepo

class FirstLaunchRepoImpl(private val prefs: SharedPreferences): FirstLaunchRepo{


    /**
     * Fully qualified key strings, so these flags do not clash with other entries in the same
     * preferences file.
     */
    companion object {
        private val FIRST_LAUNCH_ARCHIVE = "sg.com.selsadex.pdfmodule.FIRST_LAUNCH_ARCHIVE"
        private val FIRST_LAUNCH_LANDING =  "sg.com.selsadex.pdfmodule.FIRST_LAUNCH_LANDING"
        private val FIRST_LAUNCH_PDF_SHARE_TUTORIAL = "sg.com.selsadex.pdfmodule.FIRST_LAUNCH_PDF_SHARE_TUTORIAL"
        private val FIRST_LAUNCH_PDF_TUTORIAL_ENLARGE_TEXT = "sg.com.selsadex.pdfmodule.FIRST_LAUNCH_PDF_TUTORIAL_ENLARGE_TEXT"
        private val FIRST_LAUNCH_PDF_TUTORIAL_BROWSE = "sg.com.selsadex.pdfmodule.FIRST_LAUNCH_PDF_TUTORIAL_BROWSE"
        private val FIRST_LAUNCH_PDF_TUTORIAL_FULL_SCREEN = "sg.com.selsadex.pdfmodule.FIRST_LAUNCH_PDF_TUTORIAL_FULL_SCREEN"
    }

    /**
     * Returns defaultValue only when the key has never been written.
     */
    private fun getPrefsBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    /**
     * apply() updates the in-memory value right away and writes to disk in the background, so a
     * read straight after this sees the new value.
     */
    private fun setPrefsBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * A fresh install has no stored key, so this returns true until disableArchiveTutorial runs.
     */
    override fun firstTimeLaunchedFromArchive(): Boolean
            = getPrefsBoolean(FIRST_LAUNCH_ARCHIVE, true)
    override fun firstTimeAtPdfLanding(): Boolean
            = getPrefsBoolean(FIRST_LAUNCH_LANDING, true)

    /**
     * Storing false, not removing the key, is what makes the true default stop applying.
     */
    override fun disableArchiveTutorial() = setPrefsBoolean(FIRST_LAUNCH_ARCHIVE, false)

    override fun disableLandingTutorial() = setPrefsBoolean(FIRST_LAUNCH_LANDING, false)

    override fun firstTimeClickPdfShareTutorial(): Boolean
            = getPrefsBoolean(FIRST_LAUNCH_PDF_SHARE_TUTORIAL, true)

    override fun disablePdfShareTutorial() = setPrefsBoolean(FIRST_LAUNCH_PDF_SHARE_TUTORIAL, false)

    override fun firstTimePdfTutorialEnlargeText(): Boolean
            = getPrefsBoolean(FIRST_LAUNCH_PDF_TUTORIAL_ENLARGE_TEXT, true)

    override fun disablePdfTutorialEnlargeText() = setPrefsBoolean(FIRST_LAUNCH_PDF_TUTORIAL_ENLARGE_TEXT, false)

    override fun firstTimePdfTutorialBrowse(): Boolean
            = getPrefsBoolean(FIRST_LAUNCH_PDF_TUTORIAL_BROWSE, true)

    override fun disablePdfTutorialBrowse() = setPrefsBoolean(FIRST_LAUNCH_PDF_TUTORIAL_BROWSE, false)

    override fun firstTimePdfTutorialFullScreen(): Boolean
            = getPrefsBoolean(FIRST_LAUNCH_PDF_TUTORIAL_FULL_SCREEN, true)

    override fun disablePdfTutorialFullScreen() = setPrefsBoolean(FIRST_LAUNCH_PDF_TUTORIAL_FULL_SCREEN, false)
}
