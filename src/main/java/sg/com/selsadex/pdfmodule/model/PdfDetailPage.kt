/*
 * Holds one page's display data: date, PDF location and file names, section, thumbnail and title,
 * all mutable within the module.
 */
package sg.com.selsadex.pdfmodule.model

data class PdfDetailPage(internal var date: String,
                         internal var pdfUrl: String,
                         internal var section: String,
                         internal var pdfFileName: String,
                         internal var pdfPartName: String,
                         internal var thumbnailUrl: String,
                         internal var title: String)
