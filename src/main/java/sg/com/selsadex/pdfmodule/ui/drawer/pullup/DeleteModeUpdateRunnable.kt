/*
 * Posted runnable that reads rvCover's adapter when it runs; the cast throws unless that adapter
 * is a CoverImagesAdapter.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

class DeleteModeUpdateRunnable(
        private val observer: DeleteModeObserver<*>,
        private val isDeleteMode: Boolean
) : Runnable {

    override fun run() {
        val adapter = observer.fragment.rvCover.adapter as CoverImagesAdapter
        adapter.updateDeleteMode(isDeleteMode)
    }

}
