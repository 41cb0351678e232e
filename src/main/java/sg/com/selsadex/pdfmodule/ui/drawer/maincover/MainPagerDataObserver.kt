/*
 * Pushes each new view data into the main pager as its only entry, then hides the loading
 * indicator.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.Observer
import android.support.v4.view.ViewPager
import android.view.View

import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.model.ViewData

/**
 *  Binds the ViewData object with MainContentPagerAdapter
 */
internal class MainPagerDataObserver constructor(private val activity: PDFCoverActivity) : Observer<ViewData?> {

    override fun onChanged(it: ViewData?) {

        it?.let {

            // The list is replaced with a one-item list. notifyDataSetChanged then rebuilds the
            // page, since the adapter reports no kept positions.
            val pagerAdapter: MainContentPagerAdapter? = activity.findViewById<ViewPager>(R.id.mainViewPager).adapter as MainContentPagerAdapter
            pagerAdapter?.contentArray = mutableListOf(it)
            pagerAdapter?.notifyDataSetChanged()

            // Only a non-null view data reaches this step.
            activity.findViewById<View>(R.id.loading_progress_bar_layout)?.visibility = View.GONE
        }
    }
}
