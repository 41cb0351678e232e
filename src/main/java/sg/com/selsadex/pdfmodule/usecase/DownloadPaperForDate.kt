/*
 * Downloads the PDFs and thumbnails of one date and reports PDF progress through one shared
 * PublishSubject. executeDownload resets the repo for the date and fetches remote updates; on
 * success it queries PDF and thumbnail links, refills the two queues and starts each download into
 * a folder named by the date converter under the storage root. PDF progress comes back through
 * DownloadListener (or DownloadStatusObserver), which emits (downloaded, total) pairs, then
 * completes the subject and clears the downloading flag once the two counts match. The subject is
 * created once per instance, so once it has completed or errored, later runs hand back an already
 * terminated stream.
 */
package sg.com.selsadex.pdfmodule.usecase

import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Date

import sg.com.selsadex.pdfmodule.config.PDFDrawer
import sg.com.selsadex.pdfmodule.config.StoreConstants
import sg.com.selsadex.pdfmodule.data.PdfStatusRepo
import sg.com.selsadex.pdfmodule.data.SystemStore
import sg.com.selsadex.pdfmodule.model.DownloadDetails
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.Downloader
import sg.com.selsadex.pdfmodule.toolbox.DownloaderFetch
import sg.com.selsadex.pdfmodule.toolbox.Injector

/**
 * Use this class to download the papers for a specific date.
 *
 * @param pdfStatusRepo - repository implemenation from @see sg.com.selsadex.pdfmodule.data.PdfStatusRepo
 *
 * @param pdfDownloader - downloader implementation to use for fetching publications(PDFs) from the url.
 *
 * @param thumbnailDownloader - downloader implementation to use for fetching the publication thumbnails from the url.
 *
 * @param storage - @SystemStore implementation for downloading into local filestore
 * @param dateConverter - date converter for the storage folder names
 */
class DownloadPaperForDate(val pdfStatusRepo: PdfStatusRepo,
                           val pdfDownloader: Downloader<List<DownloadDetails>, String>,
                           private val thumbnailDownloader: Downloader<List<DownloadDetails>, String>,
                           private val storage: SystemStore,
                           val dateConverter: DateConverter) {

    /**
     * Hot stream of (downloaded, total) pairs; a subscriber sees only events emitted after it
     * subscribes.
     */
    val subject: PublishSubject<Pair<Int, Int>> = PublishSubject.create()

    /**
     * Replaced on every startPdfDownload, so it holds the callback of the latest PDF request only.
     */
    private var downloadListener: Downloader.Callback? = null

    /**
     * Each run fills these queues afresh from the links of its own date.
     */
    internal val downloadList: MutableList<DownloadDetails> = arrayListOf()
    internal val thumbnailList: MutableList<DownloadDetails> = arrayListOf()

    /**
     * Set by executeDownload; startThumbnailDownload needs it set before it runs, and
     * DownloadStatusObserver does nothing while it is null.
     */
    private var date: Date? = null

    /**
     * Triggers download for the date provided.
     * @return Observable<Pair<Int, Int>>, where first -> number downloaded, second -> total items to download.
     */
    fun executeDownload(date: Date): Observable<Pair<Int, Int>> {
        // The repo's values for this date are reset before the remote update starts.
        pdfStatusRepo.resetValuesForData(date)
        this.date = date

        // An empty base URL is passed when PDFDrawer.baseUrlStatic is null.
        val apiService = Injector.provideApiService(PDFDrawer.baseUrlStatic ?: "")
        // Link queries and downloads start only after the remote update succeeds. A failed remote
        // update or PDF link query errors the subject; a failed thumbnail link query is only
        // printed.
        pdfStatusRepo.getUpdatesFromRemote(apiService, date)
                .doOnSuccess {
                    // The PDF and thumbnail link queries are subscribed independently, so neither
                    // waits for the other.
                    pdfStatusRepo.getPdfDownloadLinks(date)
                            .subscribe({
                                // Cleared first so that a repeated run does not keep entries from
                                // an earlier date.
                                downloadList.clear()
                                // map is used only for its side effect; a null pdfId becomes 0,
                                // and a null name becomes the text "null".
                                it.map {
                                    // add to downloads queue
                                    downloadList.add(DownloadDetails(it.cover, it.pdfId
                                            ?: 0, "${it.name}"))
                                }
                                // The flag is set before the download starts and is cleared by the
                                // listener when the counts match.
                                pdfStatusRepo.setDownloadingStatus(date, true)
                                startPdfDownload(date)
                            }, {
                                // The subject errors here, which terminates it for every
                                // subscriber.
                                println("${it.message}")
                                subject.onError(it)
                            })

                    pdfStatusRepo.getThumbnailDownloadLinks(date)
                            .subscribe({
                                thumbnailList.clear()
                                // Thumbnail entries are derived from the cover link: a cover
                                // ".../a.jpg" with name "a" gives ".../a_tn.jpg" saved as
                                // "a_tn.jpg"; replace changes every ".jpg" in the link.
                                it.map {
                                    // add to downloads queue
                                    thumbnailList.add(DownloadDetails(it.cover.replace(".jpg", "_tn.jpg"), it.pdfId
                                            ?: 0, "${it.name}_tn.jpg"))
                                }
                                // No listener is attached to this download, so thumbnails never
                                // feed the subject.
                                startThumbnailDownload()
                            }, {
                                println("${it.message}")
                            })
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({}, {
                    // Remote-update failures are wrapped in a new Throwable before they reach the
                    // subject.
                    subject.onError(Throwable(it))
                })

        // Returned at once while the work goes on asynchronously on the io scheduler.
        return subject
    }

    /**
     * PDFs go to storage root / rootFolderName / date folder / pdfFolderName; the returned request
     * is saved as the date's download id.
     */
    internal fun startPdfDownload(date: Date) {
        val dateString = dateConverter.dateStringForStorageFolder(date)
        val downloadRequest = pdfDownloader
                .download(downloadList, storage.getStorageDirectory() + File.separator + StoreConstants.rootFolderName + File.separator + dateString + File.separator + StoreConstants.pdfFolderName, null)
        pdfStatusRepo.saveDownloadId(date, downloadRequest)

        // A new listener bound to this date is created for each run and attached to this request
        // only.
        downloadListener = DownloadListener(date)
        this.downloadListener?.let { pdfDownloader.addListener(downloadRequest, it) }
    }

    internal fun startThumbnailDownload() {
        // Throws if executeDownload has not set the date yet.
        val date = this.date!!
        val dateString = dateConverter.dateStringForStorageFolder(date)
        thumbnailDownloader.setIdentifier("tn-download-$dateString")
                .checkProgress(false)
                .download(thumbnailList, storage.getStorageDirectory() + File.separator + StoreConstants.rootFolderName + File.separator + dateString + File.separator + StoreConstants.thumbnailFolderName)
    }

    /**
     * Records each queued request id against its pdfId in the repo.
     */
    inner class RequestInfoObserver : DisposableObserver<DownloaderFetch.PdfRequestInfo>() {

        override fun onNext(t: DownloaderFetch.PdfRequestInfo) {
            println("Request queued. $t")
            pdfStatusRepo.setDownloadId(t.pdfId, t.requestId)
        }

        override fun onError(e: Throwable) {
            println("not implemented")
        }

        override fun onComplete() {
        }
    }

    /**
     * Takes download-count increments as Any and casts them to Number, so any other value throws
     * ClassCastException.
     */
    inner class DownloadStatusObserver() : DisposableObserver<Any>() {
        override fun onNext(t: Any) {
            onNext((t as Number).toInt())
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }

        fun onNext(t: Int) {
            date?.let { date ->
                pdfStatusRepo.addToDownloadCountForDate(date, t)
                // After the count is added, the stored progress is read back and forwarded; for
                // example (3, 5) is emitted, and a later (5, 5) also completes the subject.
                pdfStatusRepo.getProgressForDate(date, object : DisposableObserver<Pair<Int, Int>>() {
                    override fun onNext(t: Pair<Int, Int>) {
                        subject.onNext(t)

                        // Equal counts end the run, so (0, 0) completes it as soon as it is
                        // emitted.
                        if (t.first == t.second) {
                            subject.onComplete()
                            pdfStatusRepo.setDownloadingStatus(date, false)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            }
        }
    }

    /**
     * Marks the date as downloading once items are queued; request errors are ignored.
     */
    inner class RequestListener(private val date: Date) : Downloader.RequestListener {
        override fun success(numItemsQueued: Int) {
            pdfStatusRepo.setDownloadingStatus(date, true)
        }

        override fun error(throwable: Throwable) {
        }
    }

    /**
     * Errors are only printed and do not terminate the subject.
     */
    inner class DownloadListener(private val date: Date) : Downloader.Callback {
        override fun error(throwable: Throwable) {
            println("DownloadListener Error = $throwable.message")
        }

        override fun downloaded(filename: String, downloaded: Int, totalQueued: Int) {
            println("DownloadPaperForDate-Callback:${filename}, downloaded:$downloaded, queued:$totalQueued")
            subject.onNext(Pair(downloaded, totalQueued))

            // For example, downloaded 4 of 4 completes the subject and clears the date's
            // downloading flag.
            if (downloaded == totalQueued) {
                subject.onComplete()
                pdfStatusRepo.setDownloadingStatus(date, false)
            }
        }
    }
}
