/*
 * Passes CoverImagesAdapter events on to the owning CalendarPrimaryFragment and its viewModel.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.content.Context
import java.util.Date

class CalendarPrimaryCoverListener (private val fragment: CalendarPrimaryFragment)
    : CoverImagesAdapter.Listener{

    override fun onClickDownloadButton(formattedDate: String) {
        // If the fragment has no context, for example when it is detached, the click is dropped.
        fragment.context?.let { fragment.viewModel.handleOnCoverDownloadClick(it, formattedDate) }
    }

    override fun observeDownloadProgress(date: Date) {
        fragment.addObserveDownloadProgress(date)
    }

    override fun onCoverPageClick(context: Context, dateString: String) {
        fragment.viewModel.onCoverPageClick(context, dateString)
    }

}
