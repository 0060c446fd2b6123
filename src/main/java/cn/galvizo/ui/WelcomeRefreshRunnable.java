/*
 * Posted work that rebuilds the welcome block's content view and then shows its confirm button.
 */
package cn.galvizo.ui;

/**
 * CBlockWelcome 需要即时刷新界面时调用的函数实现类
 */

final class WelcomeRefreshRunnable implements Runnable {
	final CBlockWelcome welcome;

	WelcomeRefreshRunnable(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	final public void run() {
		welcome.SetContentView();
		welcome.showConfirmButton();
	}

}
