/*
 * A view pager that passes every intercepted touch to a gesture detector, so that a registered
 * callback hears confirmed single taps. A static swipeable flag on the PDF layout view decides
 * whether the pager may take a touch over for paging. The pager also records whether a second
 * pointer went down and up during a gesture. An IllegalArgumentException from its own touch
 * handling is reported as a handled event.
 */
package sg.com.selsadex.pdfmodule.jurassic.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ViewPagerWithTapGestreDetection extends ViewPager {

	private final static String TAG = ViewPagerWithTapGestreDetection.class.getSimpleName();
	private GestureDetector _tapGestureDetector;
	private ImageOnTapCallback _imageOnTapCallback ;
	private GestureDetector.OnGestureListener _gestureListener;
	private float _x1,_x2;
	private long _lastTouchTime = -1;
	/**
	 * Both are set by a second pointer going up or down, and both are cleared together on a final
	 * up unless both were set.
	 */
	private boolean _pointerUp = false;
	private boolean _pointerDown = false;
	

	/**
	 * Both constructors build the same detector. A failure is only logged and leaves
	 * _tapGestureDetector null, which onInterceptTouchEvent checks before use.
	 */
	public ViewPagerWithTapGestreDetection(Context context) {
		super(context);
		try {
			_imageOnTapCallback = null;
			_gestureListener = new GestureListener();
			_tapGestureDetector = new GestureDetector(getContext(),_gestureListener, null, true);
		} catch (Exception ex) {
			Log.d(TAG, "" + ex);
		}
	}

	public ViewPagerWithTapGestreDetection(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			_imageOnTapCallback = null;
			_gestureListener = new GestureListener();
			_tapGestureDetector = new GestureDetector(getContext(),_gestureListener , null, true);
		} catch (Exception ex) {
			Log.d(TAG, "" + ex);
		}
	}

	/**
	 * An IllegalArgumentException from the pager's handling is dropped, and the event is reported
	 * as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException iae) {
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Every event on its way to a page reaches the tap detector, which calls back on a
		// confirmed single tap.
		if (_tapGestureDetector != null) _tapGestureDetector.onTouchEvent(event);
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_CANCEL:
					_x1 = event.getX();
					if (System.currentTimeMillis() - _lastTouchTime < ViewConfiguration.getDoubleTapTimeout()) {
						_lastTouchTime = -1;
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					_pointerDown = true;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					_pointerUp = true;
					break;
				// If a second pointer both went down and came up in this gesture, the flags are
				// kept; otherwise they are reset and control falls through to default.
				case MotionEvent.ACTION_UP:
					if(_pointerDown && _pointerUp) {
						break;
					}
					_pointerUp = false;
					_pointerDown = false;
				default:
					break;
			}
			// When swipeable is false the pager never intercepts, so child views get every move
			// and swiping between pages is off; the tap detector above still sees each event.
			if (SPHPDFLayoutView.swipeable)
				return super.onInterceptTouchEvent(event);
			else
				return false;
		} catch (IllegalArgumentException iae) {
		}
		return true;
	}

	public ImageOnTapCallback getImageOnTapCallback() {
		return _imageOnTapCallback;
	}

	public void setImageOnTapCallback(ImageOnTapCallback imageOnTapCallback) {
		_imageOnTapCallback = imageOnTapCallback;
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

		private boolean _onScroll = false;
		private boolean _onFling = false;
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(_imageOnTapCallback != null) {
				_imageOnTapCallback.tapDetected();
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			return;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		/**
		 * These flags change only through their setters; none of the listener's callbacks touch
		 * them.
		 */
		public boolean isOnScroll() {
			return _onScroll;
		}

		public void setOnScroll(boolean onScroll) {
			this._onScroll = onScroll;
		}

		public boolean isOnFling() {
			return _onFling;
		}

		public void setOnFling(boolean onFling) {
			this._onFling = onFling;
		}
		
		
	}
	
}
