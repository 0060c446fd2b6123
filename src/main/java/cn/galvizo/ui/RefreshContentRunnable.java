/*
 * Hides the owner's progress indicator, then rebuilds the owner's content view.
 */
package cn.galvizo.ui;

/**
 * 刷新资讯内容
 */
final class RefreshContentRunnable implements Runnable {
	final CBlockListInfo owner;

	RefreshContentRunnable(final CBlockListInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.dismissPro(false);
		owner.SetContentView();
	}
}
