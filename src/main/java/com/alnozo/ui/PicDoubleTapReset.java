/*
 * Runnable that clears the gesture listener's double-tap flag; it is posted 500 ms after a single
 * tap up.
 */
package com.alnozo.ui;

final class PicDoubleTapReset implements Runnable {
	final PicGestureListener gesture;

	PicDoubleTapReset(PicGestureListener paramPicGestureListener) {
		this.gesture = paramPicGestureListener;
	}

	public final void run() {
		 String str = "DoubleClicked : ";
	       str = str + this.gesture.doubleTapped;
	       if (this.gesture.doubleTapped)
	         this.gesture.doubleTapped = false;
	}
}
