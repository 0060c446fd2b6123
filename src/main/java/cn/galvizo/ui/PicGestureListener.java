/*
 * Gesture callbacks for a chart block that post mouse-style work to the block's handler. A tap
 * becomes a MouseDownRunnable plus a delayed TouchUpTask, while scrolls and long presses become
 * mouse-up runnables. The scrolled flag is shared with those runnables.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;

/**
 * 实现手势识别监听器
 */
final class PicGestureListener extends GestureHandler {
	protected boolean scrolled = false;
	final CBlockPic owner;

	PicGestureListener(final CBlockPic owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// Only sets tapPending; returning false leaves the event unconsumed.
		tapPending = true;
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		Runnable r = new MouseUpHisRunnable(this, e.getX(), e.getY());
		owner.m_handler.post(r);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Runnable r = new MouseUpRunnable(this, e2.getX(), e2.getY());
		owner.m_handler.post(r);
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		scrolled = false;
		owner.m_handler.post(new MouseDownRunnable(this, x, y));
		
		if (!scrolled) {
			TouchUpTask touchTask = new TouchUpTask(this, x, y);
			// TouchUpTask runs 500 ms later, after the mouse-down posted above.
			owner.m_handler.postDelayed(touchTask, 500);
		}
		return false;
	}
}
