package sg.com.selsadex.pdfmodule.jurassic.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;

import stubs.pdfrender.PdfRenderLibrary;

/**
 * One PDF page of the reader. A double tap zooms the page in or out; while it is zoomed in the
 * reader's pager does not swipe (swipeable is false).
 */
public class SPHPDFLayoutView extends FrameLayout {
    /** Read by ViewPagerWithTapGestreDetection: whether the pages may be swiped. */
    public static boolean swipeable = true;

    protected Context context;
    protected GestureDetector gestureDetector;
    protected boolean pdfTouch;
    protected long touchDownTime;
    /** The page's state, 0 while idle; the search view takes no double tap while it is 100. */
    protected int m_status;

    public SPHPDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        configureGestureDetector();
    }

    /** Sets gestureDetector; the subclass that is shown builds it. */
    public void configureGestureDetector() {
    }

    /** The page takes the whole gesture, so that its detector sees a double tap to the end. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /** Shows page through the PDF library. */
    public void showPage(File page) {
        removeAllViews();
        addView(PdfRenderLibrary.pageView(context, page));
    }

    /** Zooms in twofold about the tapped point, or back out. */
    public void doubleTapOnPDF(MotionEvent event) {
        boolean zoomIn = getScaleX() == 1f;
        setPivotX(event.getX());
        setPivotY(event.getY());
        setScaleX(zoomIn ? 2f : 1f);
        setScaleY(zoomIn ? 2f : 1f);
        swipeable = !zoomIn;
    }
}
