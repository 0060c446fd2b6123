/*
 * Tab click handler that highlights the clicked tab, which must be a TextView, then looks up the
 * page registered under the tab item's id and loads it into the tab bar.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;
import android.widget.TextView;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;

final class TabbarClickListener implements View.OnClickListener {
	final EmClassTabbar tabbar;
	private final ConfigItem pageItem;

	TabbarClickListener(EmClassTabbar tabbar, ConfigItem pageItem) {
		this.tabbar = tabbar;
		this.pageItem = pageItem;
	}

	@Override
	public final void onClick(View v) {
		EmClassTabbar.highlightTab(tabbar, (TextView) v);
		ElementInfo pageInfo = EmCtrlFactory.getInstance().findPage(pageItem.getId());
		tabbar.loadPage(pageInfo);
	}
}
