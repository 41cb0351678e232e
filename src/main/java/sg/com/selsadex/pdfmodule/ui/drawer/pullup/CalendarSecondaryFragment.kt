/*
 * Lays out the drawer's calendar tab on a seven-column grid, where CalendarSpanSizeLookup decides
 * how many columns each item spans. Like the first tab, it reads the host activity's
 * CoverViewModel and observes delete mode and secondaryCoverViewData. Each new list goes to the
 * adapter through replaceAdapterItems. Download progress for a date is observed only when
 * addObserveDownloadProgress is called for it.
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
 * The drawer's second tab: the past days as a calendar, a week a row under each month's header.
 */
class CalendarSecondaryFragment : Fragment() {

    lateinit var rvCover: RecyclerView
    /**
     * Assigned in onViewCreated; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CalendarSecondaryAdapter
    val viewModel: CoverViewModel
        get() = (activity as PDFCoverActivity).viewModel

    companion object {
        private const val NUM_DAYS = "numDays"

        fun newInstance(numDays: Int) = CalendarSecondaryFragment().apply { arguments = Bundle().apply { putInt(NUM_DAYS, numDays) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_calendar_cover, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvCover = view.findViewById(R.id.rvCover)
        adapter = CalendarSecondaryAdapter(injector = Injector, dateConverter = DateConverter())
        adapter.setListener(CalendarSecondaryListener(this))
        // Seven columns give one per weekday. The lookup is attached before the adapter is set, so
        // the first layout already uses it.
        rvCover.layoutManager = GridLayoutManager(context, 7).apply { spanSizeLookup = CalendarSpanSizeLookup(this@CalendarSecondaryFragment) }
        rvCover.adapter = adapter
        viewModel.deleteMode.observe(this, CalendarDeleteModeObserver(this))
        viewModel.secondaryCoverViewData.observe(this, Observer { items ->
            adapter.replaceAdapterItems(items ?: emptyList())
            adapter.notifyDataSetChanged()
        })
    }

    fun addObserveDownloadProgress(date: Date) {
        // Skipped when the map has no LiveData for that date. The observer is bound to this
        // fragment's lifecycle.
        viewModel.pdfStatusLiveMap[date]?.observe(this, CalendarDownloadProgressObserver(this, date))
    }
}
