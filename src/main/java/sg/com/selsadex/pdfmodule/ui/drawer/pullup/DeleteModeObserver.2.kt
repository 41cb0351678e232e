package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.arch.lifecycle.Observer

internal class DeleteModeObserver(private val fragment: CalendarSecondaryFragment) : Observer<Boolean> {
    override fun onChanged(b: Boolean?) {
        // Null values are ignored; posting runs the adapter update later through rvCover's
        // UI-thread queue.
        b?.let { deleteMode ->
            fragment.rvCover.post {
                fragment.adapter.updateDeleteMode(deleteMode)
            }
        }

    }
}
