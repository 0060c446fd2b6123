/*
 * Hides the progress indicator and rebuilds the title, then requests layout and a redraw so the
 * new title is measured and shown.
 */
package cn.galvizo.ui;

/**
 * 刷新标题
 */
final class RefreshTitleRunnable implements Runnable {
	final CBlockOrderCount owner;

	RefreshTitleRunnable(final CBlockOrderCount owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.dismissPro(false);
		owner.ReSetTitle();
		owner.requestLayout();
		owner.invalidate();
	}
}
