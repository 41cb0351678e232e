/*
 * A ViewPager that acts normally while enabled, but while disabled claims and consumes every
 * touch, so neither it nor its pages respond to swipes or taps.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.pullup

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class CustomViewPager : ViewPager {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (this.isEnabled) {
            super.onTouchEvent(ev)
        } else true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true here takes the gesture from child views, and onTouchEvent then swallows
        // it.
        return if (this.isEnabled) {
            super.onInterceptTouchEvent(ev)
        } else true
    }
}
