/*
 * Mutable page counts and downloading flag, defaulting to zero and false.
 */
package sg.com.selsadex.pdfmodule.data.impl

data class PdfStatus(
        var expectedPages: Int = 0,
        var existingPages: Int = 0,
        var downloading: Boolean = false
)
