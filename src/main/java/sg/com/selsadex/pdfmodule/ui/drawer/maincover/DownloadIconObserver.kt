/*
 * Swaps the download icon on the cover page by progress value: 0 sets the default image and 100
 * sets the complete image.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer
import android.widget.ImageView

import sg.com.selsadex.pdfmodule.R

/**
 * Sets download icon to default at 0 and to complete at 100
 */
internal class DownloadIconObserver constructor(private val activity: PDFCoverActivity) : Observer<Int?> {

    override fun onChanged(it: Int?) {

        // Any other value, such as 50, or null leaves the current icon in place.
        if (it == 0) {

            activity.findViewById<ImageView>(R.id.iconDownloadMainPage).setImageResource(R.drawable.scpm_ic_download_default)

        } else if (it == 100) {

            activity.findViewById<ImageView>(R.id.iconDownloadMainPage).setImageResource(R.drawable.scpm_ic_download_complete)
        }
    }
}
