/*
 * Posted work whose only step is showing the welcome block's confirm button.
 */
package cn.galvizo.ui;

/**
 * CBlockWelcome 显示确认按钮的函数实现类
 */

final class WelcomeLoadRunnable implements Runnable {
	final CBlockWelcome welcome;

	WelcomeLoadRunnable(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	final public void run() {
		welcome.showConfirmButton();
	}

}
