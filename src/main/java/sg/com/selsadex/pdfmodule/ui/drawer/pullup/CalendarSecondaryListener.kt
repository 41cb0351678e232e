/*
 * Forwards calendar adapter callbacks to the fragment: download and cover-page clicks go to its
 * view model, and progress observation for a date is registered on the fragment.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.content.Context

import java.util.Date

class CalendarSecondaryListener(private val fragment: CalendarSecondaryFragment) : CalendarSecondaryAdapter.Listener {
    override fun onClickDownloadButton(formattedDate: String) {
        // When the fragment's context is null, the download click is dropped without notice.
        fragment.context?.let {
            fragment.viewModel.handleOnCoverDownloadClick(it, formattedDate)
        }
    }

    override fun observeDownloadProgress(date: Date) {
        fragment.addObserveDownloadProgress(date)
    }

    override fun onCoverPageClick(context: Context, dateString: String) {
        fragment.viewModel.onCoverPageClick(context, dateString)
    }
}
