/*
 * Fetches the day's classified file list and, from its answer, downloads and stores two kinds of
 * ad data for the date given at construction. get() queries the list endpoint at classifiedBaseUrl
 * and passes the text reply to processClassifiedData. That method reads up to two file names from
 * the reply and starts one independent RxJava chain per name. The interactive chain saves a zip,
 * unzips it into the date folder, parses Interactive/intCoords.xml and replaces InteractivePage
 * rows. The search chain saves an encrypted file, decrypts it, parses AdCoordinate entries and
 * inserts them after pruning expired rows. Each chain runs its steps in order on the io scheduler
 * and only logs its outcome on the main thread.
 */
package sg.com.selsadex.pdfmodule.usecase

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Okio
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import sg.com.selsadex.pdfmodule.classified.ClassifiedDataFeed
import sg.com.selsadex.pdfmodule.classified.ClassifiedDownloadItem
import sg.com.selsadex.pdfmodule.classified.ClassifiedInteractivePageParser
import sg.com.selsadex.pdfmodule.classified.ClassifiedSearchXmlParser
import sg.com.selsadex.pdfmodule.classified.ClassifiedUtil
import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate
import sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage
import sg.com.selsadex.pdfmodule.classified.db.utils.ClassifiedDatabase
import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.config.StoreConstants
import sg.com.selsadex.pdfmodule.data.ClassifiedApiService
import sg.com.selsadex.pdfmodule.model.PdfPageInfo
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.DependencyProvider
import sg.com.selsadex.pdfmodule.toolbox.ZipUtil

/**
 * Classified file List
 */
class GetClassifiedFileList(
    private val context: Context,
    private val classifiedBaseUrl: String,
    private val date: Date,
    private val di: DependencyProvider,
    private val dateConverter: DateConverter
) {

    /**
     * Starts the list query. The subscription is not stored, so nothing in this class cancels it,
     * and the reply is handled on the main thread.
     */
    @SuppressLint("CheckResult")
    fun get() {
        // Each call builds its own Retrofit instance with the scalars converter, so the list reply
        // reaches onNext as a raw String.
        val retrofit = Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(classifiedBaseUrl)
            .build()
        // Falls back to "versionNotFound" when the package lookup throws, so the appVersion
        // parameter is always present in the query.
        var appVersion = "versionNotFound"
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersion = pInfo.versionName
        } catch (exception: PackageManager.NameNotFoundException) {
            Log.e(TAG, exception.message)
        }

        // processClassifiedData keeps its own copy of this publication value for the downloads, so
        // changing one does not change the other.
        val pub = "NP"

        // The date comes from dateConverter's query format, while time, qa, devicePlatform and
        // source are sent as fixed strings.
        val params: MutableMap<String, String> = HashMap()
        params["date"] = dateConverter.dateStringForClassifiedFileListQuery(date)
        params["time"] = "12345"
        params["qa"] = "true"
        params["appVersion"] = appVersion
        params["devicePlatform"] = "Android"
        params["source"] = "tnpapp2"
        params["pub"] = pub
        retrofit.create(ClassifiedApiService::class.java)
            .getClassifiedData(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {

                }

                // Each String the list call emits is parsed here and may start up to two
                // downloads.
                override fun onNext(data: String) {
                    processClassifiedData(data)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Turns the list reply into download jobs. The download base URL is read from
     * PDFDrawer.classifiedBaseUrl rather than the constructor's classifiedBaseUrl, and a null
     * becomes an empty string. Both jobs share the same local directory and query date and differ
     * only in file name and the boolean flag. A null or empty file name skips its job.
     */
    private fun processClassifiedData(classifiedData: String) {
        val baseUrl: String? = PDFDrawer.classifiedBaseUrl
        Log.d(TAG, "processClassifiedData $baseUrl")

        val classifiedDataFeed = ClassifiedDataFeed.Builder()
            .setDataFeed(classifiedData)
            .build()

        val currentDate = dateConverter.dateStringForStorageFolder(date)

        val publication = "NP"

        val downloadBaseUrl = baseUrl ?: ""
        // Files land under external storage, in StoreConstants.rootFolderName and then a folder
        // named by the storage-format date, so both downloads for one date share a folder.
        val localBasePath =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + StoreConstants.rootFolderName + "/" + currentDate
        val directory = File(localBasePath)

        // The query date string comes from a different DateConverter method than the folder name.
        // It goes into each download item and later names the decrypted file.
        val queryDate = dateConverter.dateStringForClassifiedFileListQuery(date)
        if (!TextUtils.isEmpty(classifiedDataFeed.interactiveFileName)) {

            val interactiveAdDownloadItem = ClassifiedDownloadItem(
                publication,
                queryDate,
                downloadBaseUrl,
                classifiedDataFeed.interactiveFileName!!,
                directory,
                true
            )
            // Starts the interactive chain and returns at once. The search chain below does not
            // wait for it, so the two run concurrently on io threads.
            downloadInteractiveFileAndProcess(interactiveAdDownloadItem)
        }

        if (!TextUtils.isEmpty(classifiedDataFeed.searchClassifiedFileName)) {
            val classifiedAdDownloadItem = ClassifiedDownloadItem(
                publication,
                queryDate,
                downloadBaseUrl,
                classifiedDataFeed.searchClassifiedFileName!!,
                directory,
                false
            )
            downloadClassifiedFileAndProcess(classifiedAdDownloadItem)
        }
    }

    /**
     * Each flatMap waits for the previous step's single emission: unzipping needs the saved file,
     * parsing needs the unzipped Interactive folder, and saving needs the parsed pages. An error
     * at any step skips the rest and reaches handleInteractiveAdResult's onError. A new
     * OkHttpClient is built for every call.
     */
    @SuppressLint("CheckResult")
    private fun downloadInteractiveFileAndProcess(classifiedDownloadItem: ClassifiedDownloadItem) {
        val client = OkHttpClient.Builder()
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(classifiedDownloadItem.baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val apiService: ClassifiedApiService = retrofit.create(ClassifiedApiService::class.java)
        apiService.getClassifiedFile(
            classifiedDownloadItem.publication,
            classifiedDownloadItem.date,
            classifiedDownloadItem.fileName
        )
            .flatMap { response -> saveToDiskRx(response, classifiedDownloadItem) }
            .flatMap { sourceFile -> unzipFile(sourceFile, classifiedDownloadItem) }
            .flatMap { destinationDirectory ->
                parseInteractiveXml(
                    destinationDirectory
                )
            }
            .flatMap { interactivePages ->
                saveInteractiveToDatabase(
                    interactivePages,
                    classifiedDownloadItem
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(handleInteractiveAdResult(classifiedDownloadItem))
    }

    /**
     * Has the same shape as the interactive chain. Here the saved file is decrypted into a
     * separate file instead of being unzipped, and the parser is given the item's date.
     */
    @SuppressLint("CheckResult")
    private fun downloadClassifiedFileAndProcess(classifiedDownloadItem: ClassifiedDownloadItem) {
        val client = OkHttpClient.Builder()
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(classifiedDownloadItem.baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val apiService = retrofit.create(ClassifiedApiService::class.java)
        apiService.getClassifiedFile(
            classifiedDownloadItem.publication,
            classifiedDownloadItem.date,
            classifiedDownloadItem.fileName
        )
            .flatMap { response -> saveToDiskRx(response, classifiedDownloadItem) }
            .flatMap { encryptedXmlFile -> decryptXmlFile(encryptedXmlFile, classifiedDownloadItem) }
            .flatMap { xmlFile -> parseClassifiedXml(xmlFile, classifiedDownloadItem) }
            .flatMap { adCoordinates -> saveToDatabase(adCoordinates, classifiedDownloadItem) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(handleClassifiedXmlResult(classifiedDownloadItem))
    }

    /**
     * Writes the response body to directory/fileName, creating the directory first when it is
     * missing, and emits that File once. The work runs on subscription, on the io thread set by
     * the caller's subscribeOn.
     */
    private fun saveToDiskRx(
        response: Response<ResponseBody>,
        classifiedDownloadItem: ClassifiedDownloadItem
    ): Observable<File> {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<File> ->
            try {
                val destinationDir = classifiedDownloadItem.directory
                val destinationFilename = classifiedDownloadItem.fileName
                Log.d(TAG, "saveToDiskRx")
                if (!destinationDir.exists()) {
                    // A false result from mkdirs is only logged. A directory that still does not
                    // exist then makes createNewFile below throw an IOException, which goes to
                    // onError.
                    val isCreated = destinationDir.mkdirs()
                    Log.d(TAG, "saveToDiskRx directory isCreated $isCreated")
                } else {
                    Log.d(TAG, "saveToDiskRx directory exists!")
                }

                val destinationFile = File(destinationDir.absolutePath + "/" + destinationFilename)
                // Rejects names that resolve outside the directory. For example, a fileName of
                // "../a.zip" canonicalises to the parent folder and fails the prefix test. The
                // appended separator also keeps a sibling folder whose name merely starts with the
                // directory's name from matching.
                if (!destinationFile.canonicalPath.startsWith(destinationDir.canonicalPath + File.separator)) {
                    throw IOException("File name outside of target directory: $destinationFilename")
                }
                Log.d(TAG, "saveToDiskRx destinationFile $destinationFile")
                // createNewFile returns false when the file already exists. The sink opened below
                // truncates that file, so a repeated download overwrites the old copy.
                if (destinationFile.createNewFile()) {
                    Log.d(TAG, "saveToDiskRx destinationFile created")
                }
                val bufferedSink = Okio.buffer(Okio.sink(destinationFile))
                // A response with no body fails here. Only IOException is caught explicitly in
                // this block; the file and the body are closed either way.
                try {
                    bufferedSink.writeAll(response.body()!!.source())
                } finally {
                    bufferedSink.close()
                    response.body()?.close()
                }
                // Emits only after the sink has been closed in the finally block, so the next step
                // reads a complete file.
                emitter.onNext(destinationFile)
                emitter.onComplete()
            } catch (e: IOException) {
                e.printStackTrace()
                emitter.onError(e)
            }
        })
    }

    /**
     * Extracts the saved archive into the same directory it was saved in and emits that directory,
     * not the archive. Any exception, not only IOException, becomes onError.
     */
    private fun unzipFile(
        sourceFile: File,
        classifiedDownloadItem: ClassifiedDownloadItem
    ): Observable<File> {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<File> ->
            try {
                Log.d(TAG, "unzipFile")
                ZipUtil.unzip(sourceFile).to(classifiedDownloadItem.directory)

                emitter.onNext(classifiedDownloadItem.directory)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        })
    }

    private fun parseInteractiveXml(destinationDirectory: File): Observable<List<InteractivePage>> {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<List<InteractivePage>> ->
            try {
                Log.d(TAG, "parseInteractiveXml $destinationDirectory")
                val parser = ClassifiedInteractivePageParser()
                // The leading slash in the child path still resolves under destinationDirectory,
                // giving <directory>/Interactive/intCoords.xml. If the archive did not produce
                // that file, FileInputStream throws and the chain ends in onError.
                val file = File(destinationDirectory, "/Interactive/intCoords.xml")
                val inputStream = FileInputStream(file)
                // use closes the stream whether parse returns or throws.
                val interactivePages = inputStream.use { parser.parse(it) }
                emitter.onNext(interactivePages)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        })
    }

    /**
     * Decrypts into <directory>/<date>-decrypt.xml, where date is the item's query date string,
     * and emits that new file. The encrypted download stays where saveToDiskRx wrote it.
     */
    private fun decryptXmlFile(
        sourceFile: File,
        classifiedDownloadItem: ClassifiedDownloadItem
    ): Observable<File> {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<File> ->
            try {
                Log.d(TAG, "decryptXmlFile $sourceFile")
                val destFile = File(
                    classifiedDownloadItem.directory,
                    File.separator + classifiedDownloadItem.date + "-decrypt.xml"
                )
                ClassifiedUtil.decryptXml(sourceFile).to(destFile)
                emitter.onNext(destFile)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        })
    }

    private fun parseClassifiedXml(
        sourceFile: File,
        classifiedDownloadItem: ClassifiedDownloadItem
    ): Observable<List<AdCoordinate>> {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<List<AdCoordinate>> ->
            try {
                Log.d(TAG, "parseClassifiedXml $sourceFile")
                // The parser receives the item's query date string along with the decrypted file.
                val parser = ClassifiedSearchXmlParser(classifiedDownloadItem.date)
                val inputStream = FileInputStream(sourceFile)
                val adCoordinates = inputStream.use { parser.parse(it) }
                emitter.onNext(adCoordinates)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        })
    }

    /**
     * Removes the rows that findDataOlderThan returns for the timestamp from
     * getExpiredTimestamp(-10), then inserts the new coordinates and emits true. Unlike
     * saveInteractiveToDatabase, nothing here deletes existing rows for the same date before
     * inserting. The getCount calls serve only the log lines.
     */
    private fun saveToDatabase(
        adCoordinates: List<AdCoordinate>,
        classifiedDownloadItem: ClassifiedDownloadItem
    ): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Boolean> ->
            try {
                Log.d(TAG, "saveToDatabase $date")
                val database = ClassifiedDatabase.getDatabase(context)
                Log.d(
                    TAG,
                    "saveToDatabase before deleting ${database.adCoordinateDao().getCount()}"
                )
                val timestamp = ClassifiedUtil.getExpiredTimestamp(-10)
                val adCoordinateList =
                    database.adCoordinateDao().findDataOlderThan(timestamp)
                Log.d(TAG, "saveToDatabase expired adCoordinate size ${adCoordinateList.size}")
                database.adCoordinateDao().delete(adCoordinateList)
                Log.d(TAG, "saveToDatabase after deleting ${database.adCoordinateDao().getCount()}")
                database.adCoordinateDao().insertAll(adCoordinates)
                Log.d(
                    TAG,
                    "saveToDatabase after inserting ${database.adCoordinateDao().getCount()}"
                )
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        })
    }

    /**
     * Deletes expired pages, then pages whose pageName equals the first new page's, then inserts
     * the new list. For an empty list, interactivePages[0] throws after the expired rows are
     * already gone. The exception is caught and sent to onError, and nothing is inserted.
     */
    private fun saveInteractiveToDatabase(
        interactivePages: List<InteractivePage>,
        classifiedDownloadItem: ClassifiedDownloadItem
    ): Observable<List<InteractivePage>> {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<List<InteractivePage>> ->
            try {
                Log.d(TAG, "saveInteractiveToDatabase")
                val database = ClassifiedDatabase.getDatabase(context)
                Log.d(
                    TAG,
                    "saveInteractiveToDatabase before deleting ${database.interactivePageDao().getCount()}"
                )
                // Uses the same offset as saveToDatabase, so both tables are pruned by the same
                // cutoff.
                val timestamp = ClassifiedUtil.getExpiredTimestamp(-10)
                val expiredList = database.interactivePageDao().findDataOlderThan(timestamp)
                Log.d(
                    TAG,
                    "saveInteractiveToDatabase expired interactivePage size ${expiredList.size}"
                )
                // delete expired intCoords
                database.interactivePageDao().delete(expiredList)
                // delete same day old intCoords
                database.interactivePageDao().deleteByPageName(interactivePages[0].pageName)
                Log.d(
                    TAG,
                    "saveInteractiveToDatabase after deleting ${database.interactivePageDao().getCount()}"
                )
                database.interactivePageDao().insertAll(interactivePages)
                Log.d(
                    TAG,
                    "saveInteractiveToDatabase after inserting ${database.interactivePageDao().getCount()}"
                )
                // Emits an empty list, not the saved pages, so the result observer's onNext logs
                // an empty list.
                emitter.onNext(emptyList())
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        })
    }

    /**
     * Returns an observer that only logs each event. Nothing is passed back to the caller of
     * get(), so the success or failure of the interactive chain shows only in the log.
     */
    private fun handleInteractiveAdResult(classifiedDownloadItem: ClassifiedDownloadItem): Observer<List<InteractivePage>> {
        return object : Observer<List<InteractivePage>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, "onSubscribe InteractivePage")
            }

            override fun onNext(results: List<InteractivePage>) {
                Log.d(TAG, "onNext InteractivePage $results")
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "onError InteractivePage $e")
            }

            override fun onComplete() {
                Log.d(TAG, "onComplete InteractivePage")
            }
        }
    }

    /**
     * Logs the single true that saveToDatabase emits on success, or the error from any step of the
     * search chain.
     */
    private fun handleClassifiedXmlResult(classifiedDownloadItem: ClassifiedDownloadItem): Observer<Boolean> {
        return object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, "onSubscribe classifiedXml")
            }

            override fun onNext(results: Boolean) {
                Log.d(TAG, "onNext classifiedXml $results")
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "onError classifiedXml$e")
            }

            override fun onComplete() {
                Log.d(TAG, "onComplete classifiedXml")
            }
        }
    }

    companion object {
        /**
         * Log tag used by every Log call in this class.
         */
        val TAG: String = "GetClassifiedFileList"
    }

    /**
     * Returns the fixed title "E-PAPER (PDF) ", trailing space included.
     */
    fun getPdfTitle(): String {
        date?.let {
            val appDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val displayDateFormat = SimpleDateFormat("EEEE, MMM dd, yyyy", Locale.ENGLISH)
            return "E-PAPER (PDF) "
        }
        return "E-PAPER (PDF) "
    }


    fun sendTagging(coordinate: AdCoordinate, action: String, pdfPageInfo: PdfPageInfo) {
    }
}
