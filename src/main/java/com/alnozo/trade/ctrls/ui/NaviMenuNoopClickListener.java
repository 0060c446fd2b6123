/*
 * Click handler that accepts clicks on a navigation menu view and does nothing with them.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class NaviMenuNoopClickListener implements View.OnClickListener {
	final EmClassNaviMenu menu;

	NaviMenuNoopClickListener(EmClassNaviMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		// do nothing
	}
}
