package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.arch.lifecycle.Observer

import java.util.Date

/**
 * Bound to one date: non-null progress values are posted to the adapter for that date only.
 */
internal class DownloadProgressObserver(private val fragment: CalendarSecondaryFragment,
                                        private val date: Date) : Observer<Int> {
    override fun onChanged(integer: Int?) {
        integer?.let { progress ->
            fragment.rvCover.post {
                fragment.adapter.updateItemDownloadProgress(date, progress)
            }
        }

    }
}
