package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.view.View

/**
 * Invokes respective action on read button click
 */
internal class ReadEPaperClickListener constructor(private val activity: PDFCoverActivity) : View.OnClickListener {

    override fun onClick(view: View?) {

        // Passes the application context, not the activity, to the view model.
        activity.viewModel.onClickReadEPaperButton(activity.applicationContext)
    }
}
