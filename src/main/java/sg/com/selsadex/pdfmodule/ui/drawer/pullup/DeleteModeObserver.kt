/*
 * Observers of the delete-mode flag, one for each fragment type, that post the adapter update to
 * rvCover instead of applying it at once.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.arch.lifecycle.Observer

class DeleteModeObserver<T>(val fragment: CalendarPrimaryFragment) : Observer<Boolean> {

    override fun onChanged(b: Boolean?) {
        // Null values are ignored, so the adapter changes only on a real true or false.
        b?.let { fragment.rvCover.post(DeleteModeUpdateRunnable(this, it)) }
    }

}

/**
 * The same observer for the calendar tab (CalendarSecondaryFragment).
 */
internal class CalendarDeleteModeObserver(private val fragment: CalendarSecondaryFragment) : Observer<Boolean> {
    override fun onChanged(b: Boolean?) {
        b?.let { deleteMode ->
            fragment.rvCover.post {
                fragment.adapter.updateDeleteMode(deleteMode)
            }
        }

    }
}
