/*
 * Observers of download progress for one date fixed at construction. Each non-null value is posted
 * to rvCover, so the adapter updates that date's item on the view's thread.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.arch.lifecycle.Observer
import java.util.Date

class DownloadProgressObserver<T>(val fragment: CalendarPrimaryFragment, val date: Date) : Observer<Int> {

    override fun onChanged(integer: Int?) {
        integer?.let { fragment.rvCover.post(DownloadProgressUpdateRunnable(this, it)) }
    }

}

internal class CalendarDownloadProgressObserver(private val fragment: CalendarSecondaryFragment,
                                        private val date: Date) : Observer<Int> {
    /**
     * Because the date is fixed, one observer instance is needed for each date being tracked.
     */
    override fun onChanged(integer: Int?) {
        integer?.let { progress ->
            fragment.rvCover.post {
                fragment.adapter.updateItemDownloadProgress(date, progress)
            }
        }

    }
}
