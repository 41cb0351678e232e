/*
 * Shows the drawer's first tab as a two-column grid of past covers, fed by the host activity's
 * CoverViewModel. onViewCreated builds the adapter and its listener, then observes delete mode and
 * primaryCoverViewData; each new list replaces the adapter's items wholesale. Download progress
 * for a date is watched only after addObserveDownloadProgress is called for that date.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Date
import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.toolbox.DateConverter
import sg.com.selsadex.pdfmodule.toolbox.Injector
import sg.com.selsadex.pdfmodule.ui.drawer.maincover.CoverViewModel
import sg.com.selsadex.pdfmodule.ui.drawer.maincover.PDFCoverActivity

/**
 * The drawer's first tab: the covers of the past days in two columns, each to download, delete
 * or read.
 */
class CalendarPrimaryFragment : Fragment() {

    lateinit var rvCover: RecyclerView
    /**
     * Read through the host activity on each access, so it works only while the fragment is
     * attached to a PDFCoverActivity.
     */
    val viewModel: CoverViewModel
        get() = (activity as PDFCoverActivity).viewModel

    companion object {
        private const val NUM_DAYS = "numDays"

        /**
         * numDays is stored in the arguments, which are restored when the fragment is re-created.
         */
        fun newInstance(numDays: Int) = CalendarPrimaryFragment().apply { arguments = Bundle().apply { putInt(NUM_DAYS, numDays) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_calendar_cover, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvCover = view.findViewById(R.id.rvCover)
        rvCover.layoutManager = GridLayoutManager(context, 2)
        val adapter = CoverImagesAdapter(viewModel = viewModel, injector = Injector, lifecycleOwner = this, dateConverter = DateConverter())
        adapter.setListener(CalendarPrimaryCoverListener(this))
        rvCover.adapter = adapter
        viewModel.deleteMode.observe(this, DeleteModeObserver<Any>(this))
        // A null list shows as empty. The whole list is swapped, so every row is redrawn.
        viewModel.primaryCoverViewData.observe(this, Observer { items ->
            adapter.viewDataItems = items ?: emptyList()
            adapter.notifyDataSetChanged()
        })
    }

    fun addObserveDownloadProgress(date: Date) {
        // Does nothing when the map holds no LiveData for that date. The observer is bound to this
        // fragment's lifecycle.
        viewModel.pdfStatusLiveMap[date]?.observe(this, DownloadProgressObserver<Any>(this, date))
    }
}
