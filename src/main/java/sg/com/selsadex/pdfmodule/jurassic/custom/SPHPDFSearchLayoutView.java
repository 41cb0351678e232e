/*
 * Changes how the PDF layout view handles touch: each press is timed and short ones are reported
 * to the hosting activity, then the event goes to the gesture detector and the parent view's
 * handler. Every down sets pdfTouch, and double taps reach the parent's handling unless m_status
 * is 100.
 */
package sg.com.selsadex.pdfmodule.jurassic.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import sg.com.selsadex.pdfmodule.jurassic.PdfResultViewPagerActivity;

public class SPHPDFSearchLayoutView extends SPHPDFLayoutView {

  public SPHPDFSearchLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void configureGestureDetector() {
    gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        pdfTouch = true;
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent event) {
        return super.onSingleTapConfirmed(event);
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        doubleTapOnPDF(e);
        return true;
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDownTime = event.getEventTime();
        break;
      // The context must be a PdfResultViewPagerActivity or the cast throws. Example: down at 1000
      // ms and up at 1200 ms gives 200 < 250, so the activity is told; an up at 1300 ms is not
      // reported. Each press of a double tap can qualify on its own.
      case MotionEvent.ACTION_UP:
        long touchUpTime = event.getEventTime();
        // a short press counts as a tap
        if (touchUpTime - touchDownTime < 250L) {
          ((PdfResultViewPagerActivity) context).tapDetected();
        }
    }
    // An IllegalArgumentException from either handler is dropped, and the event is reported as
    // consumed.
    try {
      gestureDetector.onTouchEvent(event);
      return super.onTouchEvent(event);
    } catch (IllegalArgumentException iae) {
    }
    return true;
  }

  @Override
  public void doubleTapOnPDF(MotionEvent event) {
    if (m_status == 100) return;
    super.doubleTapOnPDF(event);
  }

}
