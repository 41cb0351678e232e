/*
 * Bundles a named, ranked section with its nullable PDF and preview lists.
 */
package sg.com.selsadex.pdfmodule.model

data class PdfSection(
    var name: String? = null,
    var sectionRank: Int = 0,
    var pdfs: List<Pdf>? = null,
    var pdf_previews: List<PdfThumbnail>? = null
)
