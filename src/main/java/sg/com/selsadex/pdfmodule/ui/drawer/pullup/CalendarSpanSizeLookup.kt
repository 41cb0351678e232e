package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.support.v7.widget.GridLayoutManager

class CalendarSpanSizeLookup(private val fragment: CalendarSecondaryFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Throws if rvCover has no adapter yet, so set it before layout asks for spans.
        val adapter = fragment.rvCover.adapter!!

        // Items of view type 1 take seven spans, all others one
        return if (adapter.getItemViewType(position) == 1) {
            7
        } else {
            1
        }
    }
}
