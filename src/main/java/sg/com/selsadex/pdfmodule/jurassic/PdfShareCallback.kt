/*
 * Lets the host report, through one boolean query, whether sharing is enabled.
 */
package sg.com.selsadex.pdfmodule.jurassic

interface PdfShareCallback {
    fun isShareEnabled(): Boolean
}
