/*
 * Posted from onLongPress; passes the press coordinates to the chart block's OnMouseUp.
 */
package cn.galvizo.ui;

/**
 * 长按后按抬起处理
 */
final class MouseUpHisRunnable implements Runnable {
	private final float x;
	private final float y;
	final PicGestureListener owner;

	MouseUpHisRunnable(final PicGestureListener owner, float x, float y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		if (owner.owner instanceof CBlockPicHis) {
			owner.owner.OnMouseUp(x, y);
		} else {
			owner.owner.OnMouseUp(x, y);
		}
	}
}
