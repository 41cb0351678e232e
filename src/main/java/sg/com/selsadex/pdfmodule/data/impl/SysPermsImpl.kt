/*
 * Reports whether the app holds write access to external storage, by comparing the support-library
 * permission check with PERMISSION_GRANTED.
 */
package sg.com.selsadex.pdfmodule.data.impl

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

import sg.com.selsadex.pdfmodule.data.SysPermRepo

class SysPermsImpl : SysPermRepo {
    override fun isStorageGranted(context: Context): Boolean {
        return ContextCompat
            .checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }
}
