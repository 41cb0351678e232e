/*
 * Supplies the pages of the main cover pager from a list of view data, inflating one layout per
 * entry and loading that entry's image URL into it with Glide. Each page passes clicks to the view
 * model. When a lifecycle owner is given, each page also follows the view model's main cover touch
 * flag to enable or disable itself. Replacing contentArray and then calling notifyDataSetChanged
 * rebuilds every page, because getItemPosition reports that no page is kept.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.newrelic.agent.android.instrumentation.Instrumented

import sg.com.selsadex.pdfmodule.R
import sg.com.selsadex.pdfmodule.model.ViewData

@Instrumented
class MainContentPagerAdapter(private val context: Context,
                              private val lifecycleOwner: LifecycleOwner? = null,
                              private val viewModel: CoverViewModel,
                              var contentArray: MutableList<ViewData> = mutableListOf()) : PagerAdapter() {

    /**
     * This method binds ViewData and returns view for ViewPager
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        //layout for individual pager items
        val layout = LayoutInflater.from(context).inflate(R.layout.cover_main_content, null)

        layout.setOnClickListener {
            // The click hands the view model the formatted date of the first entry in the list.
            viewModel.handleOnMainCoverClick(context, contentArray[0].formattedDate)
        }

        setLayoutContent(layout, position)

        container.addView(layout)

        lifecycleOwner?.let {

            // A null touch flag counts as enabled.
            viewModel.mainCoverTouch.observe(it, Observer { enableTouch ->
                layout.isEnabled = enableTouch ?: true
            })
        }

        return layout
    }

    private fun setLayoutContent(view: View, position: Int) {

        Glide.with(context).load(contentArray[position].imageUrl).into(view.findViewById<ImageView>(R.id.imageView))
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {

        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {

        // The object returned by instantiateItem is the layout itself, so identity with the view
        // decides the match.
        return obj == view
    }

    /**
     * Every page is made again on notifyDataSetChanged, so a new cover replaces the one shown.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun getCount(): Int {

        return contentArray.size
    }
}
