package sg.com.selsadex.pdfmodule.usecase

import android.content.Context

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import sg.com.selsadex.pdfmodule.data.SysPermRepo
import sg.com.selsadex.pdfmodule.data.SystemStore
import sg.com.selsadex.pdfmodule.toolbox.Injector

/**
 * AutoDeleter can be used to delete publications that are older than n days.
 *
 * @see setNumOfDaysToRetain to set number of days to retain downloads. (default 7 days)
 * @see setCurrentDate to set current date for the check.
 */
class AutoDeleter(private var context: Context) {

    private var rootFolderPath: String? = null
    private var startDate: Date? = null
    private var numDaysToRetain: Int = 7
    private var systemStore: SystemStore = Injector.getSystemStore()
    private var permRepo: SysPermRepo = Injector.providePermissionsRepo()
    private var folderDateFormat: String = "yyyyMMdd"

    /**
     * Set number of days to keep new publications.
     * @return - the instance of AutoDeleter for invoking more methods.
     */
    fun setNumOfDaysToRetain(days: Int): AutoDeleter {
        this.numDaysToRetain = days
        return this
    }

    /**
     * Set current date as a point of reference.
     * @param date - current date 
     * @return - the instance of AutoDeleter for invoking more methods.
     */
    fun setCurrentDate(date: Date): AutoDeleter {
        this.startDate = date
        return this
    }

    /**
     * Pass permission flags from your implementation.
     * @param permsProvider - provider of the permission flags.
     */
    fun checkPermissionsFrom(permsProvider: SysPermRepo): AutoDeleter {
        this.permRepo = permsProvider
        return this
    }

    /**
     * Pass a custom implementation of SystemStore for storage related operations.
     */
    fun setSystemStore(store: SystemStore): AutoDeleter {
        this.systemStore = store
        return this
    }

    /**
     * Path to root folder containing publications(PDFs) to auto delete.
     * @param path - full path as @String.
     */
    fun setRootFolderPath(path: String): AutoDeleter {
        this.rootFolderPath = path
        return this
    }

    /**
     * Set the date format for a folder.
     * @param format - date format for a folder (@String) representing date.
     * @example - if folder contains publications from Today and its named 20180330 then the date format should be yyyyMMdd
     */
    fun setFolderDateFormat(format: String): AutoDeleter {
        this.folderDateFormat = format
        return this
    }

    /**
     * Trigger auto-delete based on the option provided.
     */
    fun cleanup() {
        // Without storage permission this returns silently, before the path and date checks, so
        // missing settings only throw once permission is granted.
        if (!permRepo.isStorageGranted(context)) return

        val rootPath = this.rootFolderPath
                ?: throw Throwable("Root folder path not set. Use .setRootFolderPath() to set folder containing all the pdfs of publication.")
        val date = this.startDate ?: throw Throwable("Start date not set. Use .setCurrentDate() to set.")

        val calendar = Calendar.getInstance()
        calendar.time = date
        // Cutoff example: a current date of 20180330 with 7 days retained gives 20180323, so
        // folders for that day and earlier are removed.
        calendar.add(Calendar.DATE, -(this.numDaysToRetain))
        val maxAllowedDate = calendar.time

        systemStore.listFilesUnderPath(rootPath).forEach {
            val folderDate = stringToDate(it)
            // Names that do not parse are skipped. Parsed folder dates fall at midnight while the
            // cutoff keeps the time of day of the current date, so the cutoff day's folder is
            // removed either through equality or through before().
            if (folderDate != null && (folderDate.before(maxAllowedDate) || folderDate == maxAllowedDate)) {
                systemStore.removeDir(rootPath + "/" + it)
            }
        }
    }

    private fun stringToDate(dateString: String): Date? {
        var date: Date? = null
        // parse reads from the start of the name and ignores trailing text, and the default
        // lenient mode rolls out-of-range fields over, so only names without a leading date yield
        // null.
        val dateFormat = SimpleDateFormat(folderDateFormat, Locale.ENGLISH)
        try {
            date = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            date = null
        }

        return date
    }

}
