/*
 * Contract that reports whether storage permission is granted for a Context.
 */
package sg.com.selsadex.pdfmodule.data

import android.content.Context

interface SysPermRepo {
    fun isStorageGranted(context: Context): Boolean
}
