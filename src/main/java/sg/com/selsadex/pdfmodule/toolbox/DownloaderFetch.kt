package sg.com.selsadex.pdfmodule.toolbox

import android.content.Context

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import com.tonyodev.fetch2rx.RxFetch

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import sg.com.selsadex.pdfmodule.model.DownloadDetails

/**
 * Downloader reference implementation for tonyodev's fetch
 */
class DownloaderFetch(private val context: Context) : Downloader<List<DownloadDetails>, String> {
    /**
     * Read only when download() builds the Fetch configuration, so setIdentifier must be called
     * first for it to take effect.
     */
    private var namespace = "default"

    override fun setPriority(priority: Downloader.Priority): Downloader<List<DownloadDetails>, String> {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun setIdentifier(identifier: String): Downloader<List<DownloadDetails>, String> {
        namespace = identifier
        return this
    }

    var needCheckProgress : Boolean = false
    var progressSubscription : Disposable? = null
    override fun checkProgress(on: Boolean): Downloader<List<DownloadDetails>, String> {
        needCheckProgress = on
        return this
    }

    override fun addListener(id: Int, listener: Downloader.Callback) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun removeListener(id: Int, listener: Downloader.Callback) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    var rxFetch : RxFetch? = null
    var destFolderPath : String? = null
    var fileListener : Downloader.Callback? = null

    var numRequest : Int = 0
    /**
     * Files of the current batch that finished or failed. Written on the main thread by the Fetch
     * listener and read by the folder poll.
     */
    @Volatile var runningCount : Int = 0
    var numExistingFiles : Int = 0

    data class PdfRequestInfo(val pdfId: Int, val requestId : Int)

    /**
     * Returns the group id shared by every request in this batch.
     */
    override fun download(source: List<DownloadDetails>, destRootFolder: String, requestListener: Downloader.RequestListener?): Int {
        destFolderPath = destRootFolder

        val client = OkHttpClient.Builder()
                .build()
        /**
         * At most four files download at the same time.
         */
        val fetchConfiguration: FetchConfiguration = FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(4)
                .setHttpDownloader(OkHttpDownloader(client))
                .setNamespace(namespace)
                .enableLogging(false)
                .build()

        rxFetch = RxFetch.Impl.getRxInstance(fetchConfiguration)
        rxFetch?.addListener(DownloaderFetchListener())

        val requests = mutableListOf<Request>()

        /**
         * The same folder always yields the same group id, so repeated calls for one folder share
         * a group.
         */
        val groupId = (destRootFolder + "-pdfs").hashCode()

        for (d in source) {
            // Each file is saved as destName inside the destination folder. Two entries with the
            // same destName target the same path.
            val request = Request(d.url, "$destRootFolder/${d.destName}")
            request.networkType = NetworkType.ALL
            request.groupId = groupId

            requests.add(request)
        }

        /**
         * Both the completion listener and the folder poll compare against this count to decide
         * when to close Fetch.
         */
        numRequest = requests.size
        runningCount = 0
        numExistingFiles = 0
        /**
         * Polling starts only after Fetch accepts the whole batch, and only when
         * checkProgress(true) was set. The request listener hears how the enqueue went.
         */
        rxFetch?.enqueue(requests)?.asObservable()?.subscribe({
            requestListener?.success(it.size)
            if (needCheckProgress) startProgressCheck()
        }, { requestListener?.error(it) })

        return groupId
    }

    // Polls the destination folder, printing its file count, until every request has finished
    private fun startProgressCheck() {
        // Runs every 500 ms on the io scheduler. Every file in the folder is counted, including
        // files that were already there before this batch and ones still being written, so only
        // the finished count decides when to stop.
        progressSubscription = Observable.interval(500, 500, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe { count ->
            numExistingFiles = 0
            // listFiles() returns null when the path is missing or is not a directory, which
            // leaves the count at zero.
            if (File(destFolderPath).listFiles() != null)
                numExistingFiles = File(destFolderPath).listFiles().size
            println("file progress check = $count, new Downloads = $numExistingFiles")
            if (runningCount == numRequest) {
                progressSubscription?.dispose()
                println("ok I am disposing.. seems like done")
                rxFetch?.close()
            }
        }
    }

    inner class DownloaderFetchListener : FetchListener {
        override fun onCompleted(download: Download) {
            // Fetch is closed when the completed count equals numRequest. Either this listener or
            // the folder poll can reach that point first.
            runningCount++
            numExistingFiles = runningCount
            if (runningCount == numRequest) {
                println("closing fetch...")
                rxFetch?.close()
            }
            println("download:${download.file}, runningCount=$runningCount, process=$this")
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
        }

        override fun onResumed(download: Download) {
        }

        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        }

        override fun onRemoved(download: Download) {
        }

        override fun onPaused(download: Download) {
            println("onPaused : not implemented")
        }

        override fun onDeleted(download: Download) {
        }

        override fun onCancelled(download: Download) {
            println("onCancelled : not implemented")
        }

        // A failed file is done too, so it counts toward closing Fetch.
        override fun onError(download: Download) {
            onCompleted(download)
        }
    }
}
