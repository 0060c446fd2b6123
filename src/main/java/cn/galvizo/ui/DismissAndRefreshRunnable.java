/*
 * Posted work that hides the manager's progress indicator and then rebuilds its content view, in
 * that order.
 */
package cn.galvizo.ui;

/**
 * 更新完界面，关闭进度条，刷新界面的函数实现类
 */
final class DismissAndRefreshRunnable implements Runnable {
	final CBlockTelOrderManager manager;

	DismissAndRefreshRunnable(final CBlockTelOrderManager manager) {
		this.manager = manager;
	}

	@Override
	final public void run() {
		manager.dismissPro(false);
		manager.SetContentView();
	}

}
