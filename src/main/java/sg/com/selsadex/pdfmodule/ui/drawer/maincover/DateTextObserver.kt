/*
 * Writes each observed date string into the cover's date text view; null leaves the view with no
 * text.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer
import android.widget.TextView

import sg.com.selsadex.pdfmodule.R

/**
 *  Populates date title
 */
internal class DateTextObserver constructor(private val activity: PDFCoverActivity) : Observer<String?> {

    override fun onChanged(it: String?) {

        activity.findViewById<TextView>(R.id.textDateMainCover).text = it
    }
}
