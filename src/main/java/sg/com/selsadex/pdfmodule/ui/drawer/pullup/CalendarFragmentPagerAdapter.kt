/*
 * Supplies the two pages of a tabbed pager. Position 0 builds a CalendarPrimaryFragment for 6
 * days, and any other position builds a CalendarSecondaryFragment for 30 days. Page titles and
 * custom tab views both read one shared title array.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import sg.com.selsadex.pdfmodule.R

class CalendarFragmentPagerAdapter(
    fm: FragmentManager,
    private val context: Context
) : FragmentPagerAdapter(fm) {

    companion object {
        /**
         * Titles are looked up by page position, so this array must stay as long as PAGE_COUNT.
         */
        private val tabTitles = arrayOf("Past 6 days", "Past 30 days")
        private const val PAGE_COUNT = 2
    }

    override fun getCount(): Int = PAGE_COUNT

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> CalendarPrimaryFragment.newInstance(6)
            else -> CalendarSecondaryFragment.newInstance(30)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles.get(position)
    }

    /**
     * Inflates a new tab layout on each call and sets the title for the position; a position
     * outside 0..1 throws.
     */
    fun getTabView(position: Int): View? {
        val v = LayoutInflater.from(context).inflate(R.layout.drawer_tab_item, null)
        val tv = v.findViewById<TextView>(R.id.drawerTabTitle)
        tv.text = tabTitles[position]
        return v
    }

}
