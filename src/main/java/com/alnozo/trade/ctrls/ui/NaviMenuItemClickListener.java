/*
 * Selects the menu-bar entry at its position and switches the content frame: a non-empty sub-page
 * list replaces the frame's contents, an empty one loads page pageId through onModelChanged.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ElementInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NaviMenuItemClickListener implements View.OnClickListener {
	private final int position;
	private final int pageId;
	final EmClassNaviMenu menu;

	NaviMenuItemClickListener(EmClassNaviMenu menu, int position, int pageId) {
		this.menu = menu;
		this.position = position;
		this.pageId = pageId;
	}

	@Override
	public final void onClick(View arg0) {
		menu.menuBar.selectIndex(position);
		List pages = (List) menu.subPageLists.get(position);
		if (pages.size() > 0) {
			menu.contentFrame.removeAllViews();
			menu.contentFrame.removeAllViewsInLayout();

			menu.clearChildren();

			menu.pageListView = menu.createPageListView(pages);
			menu.contentFrame.addView(menu.pageListView);
		} else // load detail page
		{
			// findPage returns null for an unregistered id, and that null is passed to
			// onModelChanged as is.
			ElementInfo pageInfo = EmCtrlFactory.getInstance().findPage(pageId);
			menu.onModelChanged(pageInfo);
		}
		// subPageLists and pageItems are read at the same position, so they must stay in step.
		menu.selectedItem = (BasicNameValuePair) menu.pageItems.get(position);
		menu.runActionOnCtrl(menu, "itemClick");
	}
}
