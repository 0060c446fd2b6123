/*
 * Click handler that calls the welcome block's OnHomePage on every tap, whatever the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * CBlockWelcome 中进入首页的点击响应处理函数实现类
 */

final class WelcomeHomeLinkClickListener implements View.OnClickListener {
	final CBlockWelcome welcome;

	WelcomeHomeLinkClickListener(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	final public void onClick(final View view) {
		welcome.OnHomePage();
	}

}
