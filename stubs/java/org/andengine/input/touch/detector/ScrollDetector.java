package org.andengine.input.touch.detector;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import org.andengine.input.touch.TouchEvent;

/** Reports the x/y distance between successive touch events of one drag to its listener. */
public class ScrollDetector {

	private final IScrollDetectorListener mListener;
	private float mLastX, mLastY;

	public ScrollDetector(final IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final float dx = pTouchEvent.getX() - mLastX, dy = pTouchEvent.getY() - mLastY;
		if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			mListener.onScrollStarted(this, 0, 0, 0);
		} else if (pTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			mListener.onScroll(this, 0, dx, dy);
		} else if (pTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			mListener.onScrollFinished(this, 0, dx, dy);
		}
		mLastX = pTouchEvent.getX();
		mLastY = pTouchEvent.getY();
		return true;
	}

	public interface IScrollDetectorListener {

		void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
