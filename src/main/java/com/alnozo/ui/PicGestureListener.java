/*
 * Turns gestures on a chart view into calls on it: down, scroll, long press and tap up go to its
 * touch handlers, and a double tap refreshes it. A double tap sets a flag that a reset, posted 500
 * ms after each single tap up, clears.
 */
package com.alnozo.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PicGestureListener extends GestureDetector.SimpleOnGestureListener {
	protected volatile boolean doubleTapped = false;
	final CBlockPic pic;

	PicGestureListener(CBlockPic paramCBlockPic) {
		this.pic = paramCBlockPic;
	}

	public final boolean onDoubleTap(MotionEvent paramMotionEvent) {
		this.doubleTapped = true;
		this.pic.refresh();
		return false;
	}

	public final boolean onDown(MotionEvent paramMotionEvent) {
		this.pic.onTouchDown(paramMotionEvent);
		return false;
	}

	// Returns false when the fling is a long enough horizontal or vertical swipe
	public final boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		// Example: a finger moving from x 300 to x 150 at velocity x -200 covers 150 > 120 at
		// speed 200 > 80, so the first clause fails and the result is false; a 100-pixel
		// horizontal move with no vertical travel returns true.
		return (!(paramMotionEvent1.getX() - paramMotionEvent2.getX() > 120.0F) || !(Math.abs(paramFloat1) > 80.0F))
				&& (!(paramMotionEvent2.getX() - paramMotionEvent1.getX() > 120.0F) || !(Math.abs(paramFloat1) > 80.0F))
				&& (!(paramMotionEvent1.getY() - paramMotionEvent2.getY() > 60.0F) || !(Math.abs(paramFloat2) > 40.0F))
				&& (!(paramMotionEvent2.getY() - paramMotionEvent1.getY() > 60.0F) || !(Math.abs(paramFloat2) > 40.0F));
	}

	public final void onLongPress(MotionEvent paramMotionEvent) {
		this.pic.onGestureEvent(paramMotionEvent);
	}

	public final boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		// Moves are forwarded only while the chart has a selected index.
		if (this.pic.getSelectedIndex() >= 0)
			this.pic.onTouchMove(paramMotionEvent2);
		return false;
	}

	public final void onShowPress(MotionEvent paramMotionEvent) {
	}

	public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
		return true;
	}

	public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		this.pic.onTouchEnd(paramMotionEvent);
		if (this.pic.handler != null){
			this.pic.handler.postDelayed(new PicDoubleTapReset(this), 500L);
		}
		return false;
	}
}
