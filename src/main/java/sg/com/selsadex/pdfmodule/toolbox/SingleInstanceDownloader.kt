/*
 * Downloads batches of files as groups through one RxFetch instance, which is built once at
 * construction with an OkHttp client and a limit of ten concurrent downloads. download derives a
 * group id from the batch and the current priority, resets that group's completion count and
 * enqueues one request per entry. The enqueue result stores the group's queued total. The inner
 * listener then increments the count on each completion and reports it to every callback
 * registered under that group id.
 */
package sg.com.selsadex.pdfmodule.toolbox

import android.content.Context
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import com.tonyodev.fetch2rx.RxFetch
import okhttp3.OkHttpClient
import sg.com.selsadex.pdfmodule.model.DownloadDetails

class SingleInstanceDownloader(private val context: Context) : Downloader<List<DownloadDetails>, String> {

    /**
     * Callbacks are keyed by group id, and onCompleted notifies only the list stored under the
     * finished download's group.
     */
    val listeners: MutableMap<Int, MutableList<Downloader.Callback>> = mutableMapOf()

    /**
     * This applies to the next batch only, because download resets it to NORMAL after enqueueing,
     * so setPriority must come right before the download it should affect.
     */
    var priority: Priority = Priority.LOW
    private var namespace = "default-fetch-single-instance"
    /**
     * download seeds each group with 0, and onCompleted increments only groups already present
     * here.
     */
    val completedCounts = mutableMapOf<Int,Int>()
    /**
     * This is filled in asynchronously once enqueue succeeds, and a missing entry is reported to
     * callbacks as a total of 0.
     */
    val queueData = mutableMapOf<Int,Int>()

    private var fetchInstance: RxFetch? = null

    init {

        val okHttpClient = OkHttpClient
            .Builder()
            .build()

        fetchInstance = RxFetch.getRxInstance(
            FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(10)
                .setHttpDownloader(OkHttpDownloader(okHttpClient))
                .setNamespace(namespace)
                .enableLogging(false)
                .build()
        )
        // A single listener serves every group and routes each event by Download.group.
        fetchInstance?.addListener(SingleInstanceListener())
    }

    inner class SingleInstanceListener : FetchListener {
        override fun onCancelled(download: Download) {

        }

        override fun onCompleted(download: Download) {
            // A download whose group was never seeded by download() stays uncounted and reports 0.
            completedCounts[download.group]?.let {count ->
                completedCounts[download.group] = count.plus(1)
            }

            val groupListeners = listeners[download.group]

            val groupId = download.group

            // With 5 queued files, the third completion reports downloaded = 3, totalQueued = 5.
            groupListeners?.forEach {
                it.downloaded(
                    filename = download.tag ?: "",
                    downloaded = completedCounts[groupId] ?: 0,
                    totalQueued = queueData[groupId] ?: 0
                )
            }
        }

        override fun onDeleted(download: Download) {}

        override fun onError(download: Download) {

        }

        override fun onPaused(download: Download) {
        }

        override fun onProgress(
            download: Download,
            etaInMilliSeconds: Long,
            downloadedBytesPerSecond: Long
        ) {}

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
        }

        override fun onRemoved(download: Download) {

        }

        override fun onResumed(download: Download) {}
    }

    override fun addListener(id: Int, listener: Downloader.Callback) {
        val existingListeners = listeners[id]
        // Duplicates are kept, so a callback added twice is notified twice per completion.
        if (existingListeners == null) {
            listeners[id] = mutableListOf(listener)
        } else {
            existingListeners += listener
            listeners[id] = existingListeners
        }
    }

    override fun removeListener(id: Int, listener: Downloader.Callback) {
        val existingListeners = listeners[id]
        if (existingListeners != null) {
            // This removes one occurrence, and the group's entry stays in the map even when its
            // list becomes empty.
            existingListeners -= listener
            listeners[id] = existingListeners
        }
    }

    override fun checkProgress(on: Boolean): Downloader<List<DownloadDetails>, String> {
        return this
    }

    override fun setIdentifier(identifier: String): Downloader<List<DownloadDetails>, String> {
        this.namespace = identifier
        return this
    }

    override fun setPriority(priority: Downloader.Priority): Downloader<List<DownloadDetails>, String> {
        this.priority = when (priority) {
            Downloader.Priority.LOW -> Priority.LOW
            Downloader.Priority.NORMAL -> Priority.NORMAL
            Downloader.Priority.HIGH -> Priority.HIGH
        }
        return this
    }

    private fun createUniqueDownloadId(source: List<DownloadDetails>): Int {
        // Priority is part of the id, so the same batch requested at a different priority gets a
        // different group.
        val priorityId = when(priority) {
            Priority.LOW -> "priority-low"
            Priority.NORMAL -> "priority-normal"
            Priority.HIGH -> "priority-high"
        }

        // Only the first entry identifies the batch, so batches sharing its url, id and destName
        // at one priority share a group, and an empty list throws IndexOutOfBoundsException.
        return "${source[0].url}-${source[0].id}-${source[0].destName}-$priorityId".hashCode()
    }

    override fun download(
        source: List<DownloadDetails>,
        destRootFolder: RelativePath,
        requestListener: Downloader.RequestListener?
    ): Int {
        // The enqueue result goes to this call's own listener, even when a later call comes in
        // before it arrives.
        val groupId = createUniqueDownloadId(source)

        // The count is reset before enqueueing, so a repeated batch counts from zero again.
        completedCounts[groupId] = 0


        val requestData = source.map {
            // For example, root "docs" and destName "a.pdf" give the file path "docs/a.pdf".
            val request = Request(it.url, "$destRootFolder/${it.destName}")
            request.priority = priority
            request.enqueueAction = EnqueueAction.REPLACE_EXISTING
            request.networkType = NetworkType.ALL
            request.groupId = groupId
            // The tag carries destName back as the filename passed to Callback.downloaded.
            request.tag = it.destName
            return@map request
        }

        fetchInstance?.enqueue(requestData)?.asObservable()?.subscribe({
            queueData[groupId] = it.size
            requestListener?.success(numItemsQueued = it.size)
        }, {
            requestListener?.error(it)
        })

        priority = Priority.NORMAL

        // Callers pass this id to addListener and removeListener to follow this batch.
        return groupId
    }
}
