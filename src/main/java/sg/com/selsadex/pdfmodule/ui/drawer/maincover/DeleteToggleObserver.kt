package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer
import android.support.design.widget.BottomSheetBehavior
import android.view.View
import android.widget.ToggleButton

import sg.com.selsadex.pdfmodule.R

/**
 *  Hides delete toggle based on the current state
 */
internal class DeleteToggleObserver(private val activity: PDFCoverActivity) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {

        // True hides the toggle and unchecks it, which ends delete mode. False shows it only when
        // the nested sheet is expanded; otherwise, and on null, visibility is unchanged.
        when {
            it == true -> activity.findViewById<ToggleButton>(R.id.deleteToggle).apply { visibility = View.GONE; isChecked = false }
            it == false -> activity.nestedBottomSheetBehavior?.let {
                if (it.state == BottomSheetBehavior.STATE_EXPANDED) {
                    activity.findViewById<ToggleButton>(R.id.deleteToggle).visibility = View.VISIBLE
                }
            }
        }
    }
}
