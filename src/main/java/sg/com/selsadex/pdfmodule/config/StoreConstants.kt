/*
 * Folder names used to build the storage paths for PDFs, thumbnails and shared files.
 */
package sg.com.selsadex.pdfmodule.config

object StoreConstants {
    val rootFolderName = ".TNP"
    val pdfFolderName = "pdfs"
    val thumbnailFolderName = "thumbnails"
    val shareFolderName = "share"
}
