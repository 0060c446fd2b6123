/*
 * Back handler for the navigation menu: removes the overlay and the menu's child controls from the
 * content frame, then brings the page list to the front and redraws.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class NaviMenuBackClickListener implements View.OnClickListener {
	final EmClassNaviMenu menu;

	NaviMenuBackClickListener(EmClassNaviMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		if (menu.overlayLayout != null) {
			menu.overlayLayout.removeAllViews();
			menu.overlayLayout.removeAllViewsInLayout();
			menu.contentFrame.removeView(menu.overlayLayout);

			menu.clearChildren();
		}
		menu.contentFrame.bringChildToFront(menu.pageListView);
		menu.contentFrame.invalidate();
	}
}
