/*
 * Backs the main cover screen and its two cover drawers. It loads the cover list from the cover
 * repository, shows the first cover as the main cover, and fills the primary and secondary drawer
 * lists from the same results. Download progress for each publication date is kept in one LiveData
 * per date in pdfStatusLiveMap, which is fed by storage syncs, downloads and deletions. Actions
 * that touch storage first check the storage permission and otherwise ask the activity to request
 * it through commandForActivity. Tutorial overlays switch page touch off until the user dismisses
 * them.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import android.support.annotation.VisibleForTesting
import android.util.Log
import com.selsadex.analytic.FirebaseAnalyticData
import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt
import org.apache.commons.io.FileUtils
import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.config.StoreConstants
import sg.com.selsadex.pdfmodule.data.impl.SystemStoreImpl
import sg.com.selsadex.pdfmodule.model.CoverData
import sg.com.selsadex.pdfmodule.model.ViewData
import sg.com.selsadex.pdfmodule.toolbox.Command
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.DependencyProvider
import sg.com.selsadex.pdfmodule.toolbox.Injector
import sg.com.selsadex.pdfmodule.toolbox.SingleLiveEvent

class CoverViewModel(private val di: DependencyProvider) : ViewModel() {
    /**
     * Starts non-null, but the cover and download paths still check it, since setDateConverter can
     * swap in another converter, for example in tests.
     */
    private var dateConverter: DateConverter? = DateConverter()
    var deleteMode: MutableLiveData<Boolean> = MutableLiveData()
    var deleteAllSuccessful: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Maps each publication date, parsed with dateFromCoverDateString, to a download percentage
     * from 0 to 100. The main cover's date maps to mainCoverDownloadStatus itself, so progress for
     * that date reaches both the main cover and any drawer item with the same date.
     */
    var pdfStatusLiveMap: MutableMap<Date, MutableLiveData<Int>> = mutableMapOf()

    var mainCoverDayString: MutableLiveData<String> = MutableLiveData()
    var mainCoverDateString: MutableLiveData<String> = MutableLiveData()
    var mainCoverViewData: MutableLiveData<ViewData> = MutableLiveData()
    var mainCoverDownloadStatus: MutableLiveData<Int> = MutableLiveData()

    var primaryCoverViewData: MutableLiveData<List<ViewData>> = MutableLiveData()
    var secondaryCoverViewData: MutableLiveData<List<ViewData>> = MutableLiveData()

    var landingTutorialMode: MutableLiveData<Boolean> = MutableLiveData()
    var archiveTutorialMode: MutableLiveData<Boolean> = MutableLiveData()
    var drawerTouch = MutableLiveData<Boolean>()
    var mainCoverTouch = MutableLiveData<Boolean>()
    var readPaperButtonTouch = MutableLiveData<Boolean>()
    var isStorageEmpty = MutableLiveData<Boolean>()

    /**
     * One-shot commands such as launching details, asking for permissions or showing a toast go to
     * the activity here rather than through the state LiveData above.
     */
    val commandForActivity: SingleLiveEvent<Command> = di.getCommand()

    var compositeDisposable : CompositeDisposable = CompositeDisposable()
    private var mainContentObserver: MaybeObserver<ViewData>? = null

    private var primaryNumDays: Int = 0
    private var secondaryNumDays: Int = 0
    private var priViewObserver: MaybeObserver<List<ViewData>>? = null
    private var secViewObserver: MaybeObserver<List<ViewData>>? = null
    /**
     * Read by runActivityResumeTasks to choose which tutorial comes first and whether to open the
     * archive drawer.
     */
    @VisibleForTesting
    var shouldShowArchive: Boolean = false
    private var directLoadDate : String? = null
    var selectedMainCoverPubDate: String? = null


    /**
     * Delete mode starts off, so a download click can start a download before any toggle.
     */
    init {
        deleteMode.value = false
        deleteAllSuccessful.value = false
    }

    companion object {
        val TAG: String = CoverViewModel::class.java.simpleName
    }

    fun setDateConverter(dateConverter: DateConverter) {
        this.dateConverter = dateConverter
    }

    fun saveShowArchiveFlag(flag: Boolean) {
        shouldShowArchive = flag
    }

    /**
     * A null date is ignored, so a date saved earlier stays pending until a resume consumes it.
     */
    fun saveDirectLoadDate(date : String?) {
        if (date != null) {
            directLoadDate = date
        }
    }

    /**
     * No sync happens until PDFDrawer.baseUrlStatic has been set.
     */
    fun syncDownloadedWithRepo(di: DependencyProvider) {
        if (PDFDrawer.baseUrlStatic == null) return
        syncWithStorage(di)
    }

    /**
     * Cleans up download folders under the root folder whose names use the yyyyMMdd format,
     * keeping the last 30 days counted back from currentDate.
     */
    fun runAutoDeleter(context: Context, currentDate: Date) {
        di.createAutoDeleter(context)
                .setNumOfDaysToRetain(30)
                .setCurrentDate(currentDate)
                .setFolderDateFormat("yyyyMMdd")
                .setRootFolderPath(StoreConstants.rootFolderName)
                .cleanup()
    }

    /**
     * Old downloads are pruned on every resume before anything else is shown.
     */
    fun runActivityResumeTasks(context: Context) {
        val calendar = Calendar.getInstance()
        runAutoDeleter(context, calendar.time)

        // A pending direct-load date opens that paper straight away and is cleared, so the next
        // resume does not open it again. This path skips tutorials and the main-cover analytics.
        if (directLoadDate != null) {
            openPdfDetail(context, directLoadDate!!)
            directLoadDate = null
        } else {
            when {
                // When coming from the archive, the archive tutorial is checked first. The drawer
                // opens only if neither tutorial is due, because a tutorial keeps touch off until
                // it is dismissed.
                shouldShowArchive -> {
                    if (!showArchiveDrawerTutorialIfNecessary(context)) {
                        if (!showPdfLandingTutorialIfNecessary(context)) {
                            enablePageTouch()
                            commandForActivity.value = Command.ShowArchiveDrawer()
                        }
                    }
                }
                else -> {
                    // Otherwise the landing tutorial has priority, and touch is turned back on
                    // only when no tutorial is shown.
                    if (!showPdfLandingTutorialIfNecessary(context)) {
                        if (!showArchiveDrawerTutorialIfNecessary(context)) {
                            enablePageTouch()
                        }
                    }
                }
            }

            sendMainCoverAnalytics()
        }
    }

    private fun sendMainCoverAnalytics() {
        val builder = FirebaseAnalyticData.FirebaseBuilder().apply {
            setVisitorCategory(false)
            setScreenName("PDF_Index")
        }
        PDFDrawer.sendScreenViewAnalytics(builder.build())
    }

    /**
     * Returns true when the landing tutorial is due, shows it and turns off page touch. Otherwise
     * it hides the overlay and returns false, so callers can chain to the next check.
     */
    private fun showPdfLandingTutorialIfNecessary(context: Context) :Boolean {
        if (di.getFirstLaunchRepo(context).firstTimeAtPdfLanding())
        {
            landingTutorialMode.value = true
            disablePageTouch()
            return true
        } else {
            landingTutorialMode.value = false
        }

        return false
    }

    /**
     * Follows the same contract as the landing check, but for the first launch from the archive.
     */
    private fun showArchiveDrawerTutorialIfNecessary(context: Context) :Boolean {
        if (di.getFirstLaunchRepo(context).firstTimeLaunchedFromArchive())
        {
            archiveTutorialMode.value = true
            disablePageTouch()
            return true
        } else {
            archiveTutorialMode.value = false
        }

        return false
    }

    /**
     * Sets the main cover's display date and a day label. The label is "Latest" unless the cover's
     * date falls on the device's current calendar day.
     */
    private fun updateMainDateDisplay(pubDate: String) {
        val dateString = dateConverter!!.pubDateToMainCoverDateDisplay(pubDate)
        mainCoverDateString.value = dateString
        val date = dateConverter!!.dateFromCoverDateString(pubDate)
        val calendar = Calendar.getInstance()
        // Compared by calendar day, as the cover's date has no time of day.
        when (dateConverter!!.dateStringForStorageFolder(date) != dateConverter!!.dateStringForStorageFolder(calendar.time)) {
            true -> {
                mainCoverDayString.value = "Latest"
            }
            else -> {
                mainCoverDayString.value = "Today"
            }
        }
    }

    /**
     * The converter is checked before subscribing because every update step below dereferences it.
     */
    fun loadCoverImages() {
        if (dateConverter == null) throw Exception("DateConverter not set! Set via setDateConverter() function")

        di.provideCoverRepo().getListOfCover()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    if (res.isNotEmpty()) {
                        // The main cover must go first. It places mainCoverDownloadStatus in the
                        // map under the first date, so the drawer steps find that key and do not
                        // make a separate LiveData for it.
                        updateMainCover(res)
                        updatePrimaryDrawerFragment(res)
                        updateSecondaryDrawerFragment(res)

                        // A sync runs after the status LiveData exist, because it updates only
                        // dates that are already in the map.
                        syncWithStorage(di)
                    }
                }, { error ->
                    commandForActivity.value = Command.ShowRetryApiCall()
                    Log.d(TAG, "error: ${error.message}")
                }).addTo(compositeDisposable)


    }

    /**
     * Index 0 is taken as the main cover. Its date is kept for the read button.
     */
    private fun updateMainCover(res: List<CoverData>?) {
        res?.let {
            mainCoverViewData.value = ViewData(it[0].coverUrl, it[0].pubDate)
            selectedMainCoverPubDate = it[0].pubDate
            assignLiveDataForMainCover(it[0])

            updateMainDateDisplay(it[0].pubDate)
        }
    }

    /**
     * The primary drawer skips the main cover. With primaryNumItems = 4 it shows indices 1 to 4,
     * so the list must hold at least itemsPerLine + 1 covers for subList to succeed.
     */
    private fun updatePrimaryDrawerFragment(res: List<CoverData>?) {
        val itemsPerLine = PDFDrawer.primaryNumItems

        // Makes a status LiveData at 0 for each date not yet tracked. Existing entries keep their
        // values.
        res?.forEach {
            createLiveDataForPDFStatus(it)
        }

        primaryCoverViewData.value = res?.subList(1, itemsPerLine + 1)?.map {
            ViewData(it.coverUrl, it.pubDate)
        }
    }

    /**
     * The secondary drawer starts at index 0, so it includes the main cover's date. It needs at
     * least secondaryNumItems covers.
     */
    private fun updateSecondaryDrawerFragment(res: List<CoverData>?) {
        val itemsPerLine = PDFDrawer.secondaryNumItems

        res?.forEach {
            createLiveDataForPDFStatus(it)
        }

        secondaryCoverViewData.value =
                res?.subList(0, itemsPerLine)?.map {
                    ViewData(it.coverUrl, it.pubDate)
                }
    }

    private fun normalizeDate(date: Date): Date {
        val dateString = dateConverter!!.toDateStringWithFormat(date, "EEE, MMM dd")
        return dateConverter!!.dateStringToDate(dateString, "EEE, MMM dd")
    }

    private fun getDayDifference(date1: Date, date2: Date): Long {
        val calendar1 = Calendar.getInstance()
        calendar1.time = normalizeDate(date1)
        val calendar2 = Calendar.getInstance()
        calendar2.time = normalizeDate(date2)
        val diff = calendar1.timeInMillis - calendar2.timeInMillis
        return (diff / (24 * 60 * 60 * 1000))
    }

    /**
     * Stores the shared main-cover LiveData under the cover's date, replacing any entry already
     * there.
     */
    private fun assignLiveDataForMainCover(item: CoverData) {
        val date = dateConverter!!.dateFromCoverDateString(item.pubDate)

        pdfStatusLiveMap.put(date, mainCoverDownloadStatus)
    }

    /**
     * Adds an entry only for dates not yet in the map, so LiveData that observers already hold
     * stay in place across reloads.
     */
    private fun createLiveDataForPDFStatus(item: CoverData) {
        val date = dateConverter!!.dateFromCoverDateString(item.pubDate)
        if (!pdfStatusLiveMap.containsKey(date)) {
            val data: MutableLiveData<Int> = MutableLiveData()
            data.value = 0
            pdfStatusLiveMap.put(date, data)
        }
    }

    /**
     * Scans the download folders under the storage root and sends a status for each publication
     * date found on disk.
     */
    private fun syncWithStorage(di: DependencyProvider) {
        val pdfRootFolderPath = SystemStoreImpl().getStorageDirectory() + File.separator + StoreConstants.rootFolderName

        val observable = di.providePdfStatusRepo(dateConverter!!)
                .syncDownloadsWithFolder(pdfRootFolderPath, StoreConstants.pdfFolderName)

        observable.subscribe({ pdfStatus ->
            val pubDate = pdfStatus.first
            val status = pdfStatus.second
            // Whole-number percentage of pages on disk. For example, 7 of 12 pages gives 58.33,
            // which rounds to 58. An empty folder expects no pages and counts as 0.
            val percentage = if (status.expectedPages == 0) 0 else ((status.existingPages.toDouble()/status.expectedPages)*100).roundToInt()

            // Dates found on disk but not among the loaded covers are ignored.
            if (pdfStatusLiveMap[pubDate] != null) {
                pdfStatusLiveMap[pubDate]?.value = percentage
            }
        },
                {
                }, {
            // Runs when the scan completes. Storage counts as non-empty if any tracked date shows
            // progress above 0, even partial progress such as 10.
            if (pdfStatusLiveMap.any { it.value.value != null && it.value.value!! > 0 }) {
                isStorageEmpty.value = false
            } else {
                isStorageEmpty.value = true
            }
        }).addTo(compositeDisposable)
    }

    fun handleOnMainCoverClick(context: Context, dateString: String) {
        openPdfDetail(context, dateString)
    }

    /**
     * Every way of opening a paper comes here. Without storage permission it asks for permission
     * instead of launching.
     */
    fun openPdfDetail(context: Context, dateString: String) {
        val permissionsRepo = di.providePermissionsRepo()

        val isStorageGranted = permissionsRepo.isStorageGranted(context)

        when (true) {
            isStorageGranted -> {
                commandForActivity.value = Command.LaunchJurassicPDFDetails(dateString)
            }
            else -> {
                commandForActivity.value = Command.PerformPermissionsCheck()
            }
        }
    }

    fun onCoverPageClick(context: Context, dateString: String) {
        openPdfDetail(context, dateString)
    }

    fun handleOnCoverDownloadClick(context: Context, dateString: String) {
        onClickDownloadIcon(dateString, context)
    }

    /**
     * Chooses an action from the download state and delete mode. Papers that are downloaded or
     * downloading are deleted in delete mode and left alone otherwise. Papers that are not
     * downloaded start downloading only when delete mode is off. A null mode does nothing in
     * either case.
     */
    private fun onClickDownloadIcon(pubDate: String, context: Context) {
        if (dateConverter == null) throw Exception("DateConverter not set! Set via setDateConverter() function")

        val pdfStatusRepo = di.providePdfStatusRepo(dateConverter!!)
        val date = dateConverter!!.dateFromCoverDateString(pubDate)
        val permissionsRepo = di.providePermissionsRepo()
        val isStorageGranted = permissionsRepo.isStorageGranted(context)

        when (true) {
            isStorageGranted -> {
                val downloadingOrDownloaded = (pdfStatusRepo.isDownloading(date) || pdfStatusRepo.isDownloaded(date))

                when (downloadingOrDownloaded) {
                    true -> {
                        when (deleteMode.value) {
                            true -> {
                                handleOnDeleteClick(pubDate, context)
                            }
                            false -> {
                                println("Do Nothing...")
                            }
                            else -> {}
                        }
                    }
                    false -> {
                        when (deleteMode.value) {
                            false -> {
                                performDownload(context, pubDate)
                            }
                            else -> {}
                        }
                    }
                }
            }
            else -> {
                commandForActivity.value = Command.PerformPermissionsCheck()
            }
        }
    }

    /**
     * Two downloader instances are requested from the same provider and passed separately to the
     * paper downloader.
     */
    private fun performDownload(context: Context, pubDate: String) {
        val systemStore = SystemStoreImpl()
        val downloader = di.getDownloader(context.applicationContext)
        val imgDownloader = di.getDownloader(context.applicationContext)
        val date = dateConverter!!.dateFromCoverDateString(pubDate)

        val disposable = di.providePaperDownloader(di.providePdfStatusRepo(dateConverter!!),
                downloader,
                imgDownloader,
                systemStore,
                dateConverter!!
        ).executeDownload(date)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    println("ViewModel downloaded:${it.first}/${it.second}")
                }
                .subscribe({
                    val percentage = ((it.first.toDouble() / it.second) * 100).roundToInt()
                    if (pdfStatusLiveMap[date] != null)
                        pdfStatusLiveMap[date]?.value = percentage

                    // When the download reaches 100 percent, a resync records the finished folder
                    // and updates isStorageEmpty.
                    if (percentage == 100) {
                        syncWithStorage(di)
                    }
                }, {
                    commandForActivity.value = Command.ShowToast("No Network Connection")
                })

        disposable.addTo(compositeDisposable)

        // The classified files download starts right away, alongside the paper download, and is
        // not added to compositeDisposable.
        di.provideClassifiedFilesDownloader(
                context.applicationContext,
                PDFDrawer.classifiedBaseUrl,
                date,
                Injector,
                dateConverter!!
        ).get()
    }

    /**
     * Does nothing until a cover list has loaded and set the main cover's date.
     */
    fun onClickReadEPaperButton(context: Context) {
        selectedMainCoverPubDate?.let {
            openPdfDetail(context, it)
        }
    }

    /**
     * Marks the landing tutorial as done, then moves on to the archive tutorial if it is still
     * due. Touch returns only once neither tutorial is pending.
     */
    fun landingTutorialButtonOnClick(context: Context) {
        di.getFirstLaunchRepo(context).disableLandingTutorial()
        landingTutorialMode.value = false

        if (!showArchiveDrawerTutorialIfNecessary(context)) {
            enablePageTouch()
        }
    }

    /**
     * Mirrors the landing handler in the other order, so both tutorials are shown once before
     * touch is turned back on.
     */
    fun archiveTutorialButtonOnClick(context: Context) {
        di.getFirstLaunchRepo(context).disableArchiveTutorial()
        archiveTutorialMode.value = false

        if (!showPdfLandingTutorialIfNecessary(context)) {
            enablePageTouch()
        }
    }

    private fun enablePageTouch() {
        drawerTouch.value = true
        mainCoverTouch.value = true
        readPaperButtonTouch.value = true
    }

    /**
     * Switching delete mode resets the delete-all flag, so the flag only reports the latest
     * delete-all.
     */
    fun toggleDeleteStatus(isChecked: Boolean) {
        deleteMode.value = isChecked
        deleteAllSuccessful.value = false
    }

    /**
     * Only asks the activity to confirm. The actual deletion runs in handleOnConfirmDeleteAllClick
     * after confirmation.
     */
    fun handleOnDeleteAllClick(context: Context) {
        val permissionsRepo = di.providePermissionsRepo()

        val isStorageGranted = permissionsRepo.isStorageGranted(context)

        when (true) {
            isStorageGranted -> {
                commandForActivity.value = Command.PromptArchiveDelete()
            }

            else -> {
                commandForActivity.value = Command.PerformPermissionsCheck()
            }
        }
    }

    fun handleOnConfirmDeleteAllClick():Boolean {
        return onClickDeleteAll()
    }

    fun handleOnDeleteClick(dateString: String, context: Context) {
        onClickDelete(dateString, context)
    }

    /**
     * Deletes the storage folder for one date, named by dateStringForStorageFolder, and only when
     * the repository reports that date as fully downloaded.
     */
    private fun onClickDelete(pubDate: String, context: Context) {
        if (dateConverter == null) throw Exception("DateConverter not set! Set via setDateConverter() function")

        val pdfStatusRepo = di.providePdfStatusRepo(dateConverter!!)
        val date = dateConverter!!.dateFromCoverDateString(pubDate)
        val folderName = dateConverter!!.dateStringForStorageFolder(date)
        val folderPath = SystemStoreImpl().getStorageDirectory() + File.separator + StoreConstants.rootFolderName + File.separator + folderName + File.separator

        val permissionsRepo = di.providePermissionsRepo()

        val isStorageGranted = permissionsRepo.isStorageGranted(context)

        when (isStorageGranted) {
            true -> {
                when (pdfStatusRepo.isDownloaded(date)) {
                    true -> {
                        println("*** Delete file/folder: $folderPath")
                        val result = deleteFile(folderPath)
                        when (result) {
                            true -> {
                                // After a successful delete, the status goes to 0, the
                                // repository's values for the date are reset, and a resync
                                // refreshes isStorageEmpty.
                                pdfStatusLiveMap[date]?.value = 0
                                di.providePdfStatusRepo(dateConverter!!).resetValuesForData(date)
                                syncWithStorage(di)
                            }
                            false -> {}
                        }
                    }
                    false -> {
                        println("Do nothing")
                    }
                }
            }
            false -> {
                commandForActivity.value = Command.PerformPermissionsCheck()
            }
        }
    }

    /**
     * Deletes every subfolder of the root folder whose name parses as a storage date. Names that
     * throw ParseException or give null are left alone.
     */
    private fun onClickDeleteAll() : Boolean {
        val systemStore = Injector.getSystemStore()
        val subDirs = systemStore.listFilesUnderPath(StoreConstants.rootFolderName)

        val rootFolderPath = systemStore.getStorageDirectory() + File.separator + StoreConstants.rootFolderName + File.separator
        if (subDirs.size > 0) {
            subDirs.forEach {
                try {
                    val date = dateConverter!!.dateFromStorageDateString(it)

                    if (date != null) {
                        val result = deleteFile(rootFolderPath + it + File.separator)

                        when (result) {
                            true -> {
                                deleteAllSuccessful.value = true
                                pdfStatusLiveMap[date]?.value = 0
                                di.providePdfStatusRepo(dateConverter!!).resetValuesForData(date)
                                syncWithStorage(di)
                            }
                            // Returns false at the first folder that fails to delete. Folders
                            // deleted before it stay deleted, and later ones are not tried.
                            false -> { return false }
                        }
                    }

                } catch (pe: ParseException) {

                }
            }
        } else {
            // Nothing to delete still counts as success.
            deleteAllSuccessful.value = true
        }

        return true
    }

    fun deleteFile(filepath: String): Boolean {
        return deleteFile(File(filepath))
    }

    /**
     * Returns false for a missing path. Otherwise it returns FileUtils.deleteQuietly's result,
     * which reports failure as false rather than throwing, and which also removes directories
     * recursively.
     */
    fun deleteFile(file: File): Boolean {
        if (file.exists()) {
            return FileUtils.deleteQuietly(file)
        } else {
            return false
        }
    }

    fun cleanDirectory(filepath: String): Boolean {
        return cleanDirectory(File(filepath))
    }

    /**
     * Empties the directory but keeps it. The result only reports that the directory existed: an
     * IOException is printed and still gives true.
     */
    fun cleanDirectory(directory: File): Boolean {
        if (directory.exists() && directory.isDirectory) {
            try {
                FileUtils.cleanDirectory(directory)
            } catch (ioexception: IOException) {
                println(ioexception.message)
            }
            return true
        } else
            return false
    }

    private fun disablePageTouch() {
        drawerTouch.value = false
        mainCoverTouch.value = false
        readPaperButtonTouch.value = false
    }

    /**
     * The return value is dropped. If the landing tutorial is due, it appears and turns off touch
     * when the drawer collapses.
     */
    fun handleDrawerCollapsed(context: Context) {
        showPdfLandingTutorialIfNecessary(context)
    }

    /**
     * clear disposes the running subscriptions but leaves the composite usable, so later loads can
     * still add to it.
     */
    fun activityDestroyed() {
        compositeDisposable.clear()
    }
}
