/*
 * Holds the company, email and key passed to PDFDrawer.setPDFLibraryKeys.
 */
package sg.com.selsadex.pdfmodule.config

data class RadaeePdfKeys(
    val company: String,
    val email: String,
    val key: String
)
