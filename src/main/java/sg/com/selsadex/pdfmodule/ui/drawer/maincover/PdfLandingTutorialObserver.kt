/*
 * Maps a nullable flag to the cover activity: true shows the PDF landing tutorial, false dismisses
 * the tutorial, and null is ignored.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer

import sg.com.selsadex.pdfmodule.toolbox.TutorialType

/**
 * Shows or dismisses the PDF landing tutorial
 */
internal class PdfLandingTutorialObserver(private val activity: PDFCoverActivity) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {

        when {
            it == true -> activity.showTutorial(TutorialType.PdfLanding())
            it == false -> activity.dismissTutorial()
        }
    }
}
