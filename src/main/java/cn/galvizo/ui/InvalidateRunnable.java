/*
 * Posted by MouseDownRunnable; it redraws the chart block and sets the gesture listener's scrolled
 * flag.
 */
package cn.galvizo.ui;

/**
 * 重绘图表
 */
final class InvalidateRunnable implements Runnable {
	final MouseDownRunnable owner;

	InvalidateRunnable(final MouseDownRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.owner.invalidate();
		owner.owner.scrolled = true;
	}
}
