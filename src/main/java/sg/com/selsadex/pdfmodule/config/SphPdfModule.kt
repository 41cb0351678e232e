package sg.com.selsadex.pdfmodule.config

import android.content.Context
import android.widget.Toast

/**
 * Static-style entry points, callable without creating an instance.
 */
class SphPdfModule {

    companion object {

        // Entry point for the PDF cover page; currently only shows a toast
        fun startCoverPageActivity(context: Context) {
            Toast.makeText(context, "startCoverPageActivity", Toast.LENGTH_SHORT).show()
        }

    }
}
