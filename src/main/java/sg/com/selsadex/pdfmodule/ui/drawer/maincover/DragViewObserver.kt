/*
 * Turns dragging of the drawer on or off as one unit, so the drag handle view, the nested bottom
 * sheet behaviour and the drawer's view pager all follow the observed flag.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer
import android.widget.LinearLayout

import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.ui.drawer.pullup.CustomViewPager

/**
 *  Enables/Disables drag of drawer
 */
internal class DragViewObserver(private val activity: PDFCoverActivity) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {

        // Null changes nothing.
        it?.let {

            activity.findViewById<LinearLayout>(R.id.dragView).isEnabled = it

            // Without a nested sheet behaviour, only the two views are updated.
            activity.nestedBottomSheetBehavior?.let { nestedBottomSheetBehavior ->
                when {
                    it == true -> nestedBottomSheetBehavior.enableDrag()
                    it == false -> nestedBottomSheetBehavior.disableDrag()
                }
            }

            activity.findViewById<CustomViewPager>(R.id.drawerViewPager).isEnabled = it
        }
    }
}
