/*
 * Click listener whose only action is calling the welcome block's OnHomePage for any clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * CBlockWelcome 中进入首页的点击响应处理函数实现类
 */

final class WelcomeHomeClickListener implements View.OnClickListener {
	final CBlockWelcome welcome;

	WelcomeHomeClickListener(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	final public void onClick(final View view) {
		welcome.OnHomePage();
	}

}
