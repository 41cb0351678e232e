/*
 * Generic contract for batch downloads from a source of type T into a destination of type R. The
 * setup methods return the downloader, and callbacks report each file and the outcome of the
 * request.
 */
package sg.com.selsadex.pdfmodule.toolbox

/**
 * Generic downloader interface
 * Generic in source and destination
 */
interface Downloader<T, R> {
    enum class Priority {
        LOW, NORMAL, HIGH
    }

    /**
     * Per-file callback, added and removed under an integer id, that reports progress as a count
     * of downloaded files against the total queued.
     */
    interface Callback {
        fun downloaded(filename: String, downloaded: Int, totalQueued: Int)
        fun error(throwable: Throwable)
    }

    /**
     * Reports whether the download request was accepted, with the number of items queued, or the
     * error.
     */
    interface RequestListener {
        fun success(numItemsQueued: Int)
        fun error(throwable : Throwable)
    }

    // init settings
    fun setPriority(priority: Priority): Downloader<T, R>
    /**
     * Setup calls return the downloader, so they can be chained before download is called.
     */
    fun setIdentifier(identifier: String): Downloader<T, R>
    fun checkProgress(on : Boolean) : Downloader<T, R>

    // listener ops
    fun addListener(id: Int, listener: Callback)
    fun removeListener(id: Int, listener: Callback)

    // make request
    fun download(source: T, destRootFolder: R, requestListener : RequestListener? = null): Int
}
