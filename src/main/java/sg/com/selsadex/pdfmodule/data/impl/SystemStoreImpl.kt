/*
 * Lists and deletes paths relative to the external storage root, building each full path by
 * joining that root and the given relative path.
 */
package sg.com.selsadex.pdfmodule.data.impl

import android.os.Environment

import java.io.File

import sg.com.selsadex.pdfmodule.data.SystemStore

class SystemStoreImpl : SystemStore {
    override fun listFilesUnderPath(path: String): List<String> {
        val storageDir = getStorageDirectory()

        val dir = File("$storageDir/$path")

        // File.list gives null when the path is missing or not a directory, which yields an empty
        // list.
        if (dir.list() == null) return emptyList()

        return dir.list().toList()
    }

    override fun getStorageDirectory(): String {
        @Suppress("DEPRECATION")
        return Environment.getExternalStorageDirectory().absolutePath
    }

    override fun removeDir(folder: String) {
        val storageDir = getStorageDirectory()
        File("$storageDir/$folder").deleteRecursively()
    }
}
