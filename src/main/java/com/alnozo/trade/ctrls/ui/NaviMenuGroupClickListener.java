/*
 * Handles a click on the menu-bar entry at a fixed position: entries with sub-pages show them as a
 * list, others load the detail page for pageId, and either way the entry becomes selectedItem and
 * "itemClick" runs.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ElementInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NaviMenuGroupClickListener implements View.OnClickListener {
	private final int position;
	private final int pageId;
	final EmClassNaviMenu menu;

	NaviMenuGroupClickListener(EmClassNaviMenu menu, int position, int pageId) {
		this.menu = menu;
		this.position = position;
		this.pageId = pageId;
	}

	@Override
	public final void onClick(View arg0) {
		menu.menuBar.selectIndex(position);
		List pages = (List) menu.subPageLists.get(position);
		if (pages.size() > 0) {
			// Old views and child controls are removed before the new list is added, so only one
			// list shows in the frame.
			menu.contentFrame.removeAllViews();
			menu.contentFrame.removeAllViewsInLayout();

			menu.clearChildren();

			menu.pageListView = menu.createPageListView(pages);
			menu.contentFrame.addView(menu.pageListView);
		} else // load detail page
		{
			ElementInfo pageInfo = EmCtrlFactory.getInstance().findPage(pageId);
			menu.onModelChanged(pageInfo);
		}

		menu.selectedItem = (BasicNameValuePair) menu.pageItems.get(position);
		menu.runActionOnCtrl(menu, "itemClick");
	}
}
