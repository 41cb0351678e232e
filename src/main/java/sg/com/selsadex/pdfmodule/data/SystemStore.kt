/*
 * Contract for file-system access: the storage root, directory listing and directory removal.
 */
package sg.com.selsadex.pdfmodule.data

interface SystemStore {
    fun getStorageDirectory(): String
    fun listFilesUnderPath(path: String) : List<String>
    fun removeDir(folder: String)
}
