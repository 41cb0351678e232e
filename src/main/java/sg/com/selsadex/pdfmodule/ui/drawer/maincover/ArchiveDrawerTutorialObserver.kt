/*
 * Maps a nullable flag to the cover activity: true shows the archive drawer tutorial, and false
 * dismisses the tutorial.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer

import sg.com.selsadex.pdfmodule.toolbox.TutorialType

/**
 * Shows or dismisses the archive drawer tutorial
 */
internal class ArchiveDrawerTutorialObserver(private val activity: PDFCoverActivity) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {

        // Null matches neither branch and is ignored.
        when {
            it == true -> activity.showTutorial(TutorialType.ArchiveDrawer())
            it == false -> activity.dismissTutorial()
        }
    }
}
