package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ElementInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Same flow as the other navi menu listeners, used for row views. It selects the entry, then shows
 * either a list or a detail page.
 */
final class NaviMenuRowClickListener implements View.OnClickListener {
	private final int position;
	private final int pageId;
	final EmClassNaviMenu menu;

	NaviMenuRowClickListener(EmClassNaviMenu menu, int position, int pageId) {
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
			// The old children are removed before the fresh page list view is created.
			menu.contentFrame.removeAllViewsInLayout();

			menu.clearChildren();

			menu.pageListView = menu.createPageListView(pages);
			menu.contentFrame.addView(menu.pageListView);
		} else // load detail page
		{
			ElementInfo pageInfo = EmCtrlFactory.getInstance().findPage(pageId);
			menu.onModelChanged(pageInfo);
		}

		// pageItems and subPageLists are both indexed by position and must stay aligned.
		menu.selectedItem = (BasicNameValuePair) menu.pageItems.get(position);
		menu.runActionOnCtrl(menu, "itemClick");
	}
}
