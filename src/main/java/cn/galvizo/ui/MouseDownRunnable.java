/*
 * Runs a tap through the chart block: the point goes to OnMouseDown, and a hit triggers a redraw
 * and sets scrolled.
 */
package cn.galvizo.ui;

/**
 * 单击后按按下处理
 */
final class MouseDownRunnable implements Runnable {
	private final float x;
	private final float y;
	final PicGestureListener owner;

	MouseDownRunnable(final PicGestureListener owner, float x, float y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		if (owner.owner.OnMouseDown(x, y)) { // 确认是否有效的按下
			owner.owner.invalidate();
			owner.scrolled = true;
		}
		// A positive selection is reset to -1, and a second redraw is posted.
		if (owner.owner.selectedItem > 0) {
			owner.owner.selectedItem = -1;
			owner.owner.m_handler.post(new InvalidateRunnable(this));
		}
	}
}
