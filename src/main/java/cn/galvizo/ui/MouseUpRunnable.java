/*
 * Posted on each scroll with the current point; forwards it to OnMouseUp only while the chart's
 * selectedItem is positive.
 */
package cn.galvizo.ui;

/**
 * 滚动以后操作
 */
final class MouseUpRunnable implements Runnable {
	private final float x;
	private final float y;
	final PicGestureListener owner;

	MouseUpRunnable(final PicGestureListener owner, float x, float y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		if (owner.owner.selectedItem > 0) {
			owner.owner.OnMouseUp(x, y);
		}
	}
}
