/*
 * Groups the six values of one download item as a data class, so equality, hashing and copy cover
 * all six.
 */
package sg.com.selsadex.pdfmodule.classified

import java.io.File

data class ClassifiedDownloadItem(
    val publication: String,
    val date: String,
    val baseUrl: String,
    val fileName: String,
    val directory: File,
    val isZipFile: Boolean
)
