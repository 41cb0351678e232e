/*
 * Posted runnable that passes the observer's date and the captured progress to CoverImagesAdapter;
 * the cast throws for any other adapter type.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

class DownloadProgressUpdateRunnable(
    private val observer: DownloadProgressObserver<*>,
    private val progress: Int
) : Runnable {

    override fun run() {
        val adapter = observer.fragment.rvCover.adapter as CoverImagesAdapter
        adapter.updateItemDownloadProgress(observer.date, progress)
    }

}
