/*
 * Sets the read button's enabled state from each observed flag.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer
import android.widget.Button

import sg.com.selsadex.pdfmodule.R

/**
 *  Enables/Disables read button
 */
internal class ReadButtonEnabledObserver constructor(private val activity: PDFCoverActivity) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {

        // Null enables the button, so a missing value leaves it usable.
        activity.findViewById<Button>(R.id.buttonReadMainPage).isEnabled = it ?: true
    }
}
