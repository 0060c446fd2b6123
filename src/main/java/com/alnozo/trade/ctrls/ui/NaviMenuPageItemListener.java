/*
 * Opens the sub-page for a tapped row of the page list: pageMaps gives the row's name and
 * PageAction id, and pageValues, indexed in parallel, supplies the pair stored as selectedItem.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.trade.attr.ElementInfo;

import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NaviMenuPageItemListener implements AdapterView.OnItemClickListener {
	private final List pageValues;
	private final List pageMaps;
	final EmClassNaviMenu menu;

	NaviMenuPageItemListener(EmClassNaviMenu menu, List pageMaps,
			List pageValues) {
		this.menu = menu;
		this.pageMaps = pageMaps;
		this.pageValues = pageValues;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v2, int index,
			long row) {
		menu.selectedIndex = index;
		HashMap page = (HashMap) pageMaps.get(index);
		String s_pageAction = page.get("PageAction").toString();
		// PageAction must hold an integer string; anything else makes parseInt throw
		// NumberFormatException.
		int pageAction = Integer.parseInt(s_pageAction);
		ElementInfo pageInfo = EmCtrlFactory.getInstance().findPage(pageAction);
		EmClassNaviMenu.showSubPage(menu,
				page.get("PageName").toString(), pageInfo, pageValues);
		// selectedItem is set only after showSubPage returns, while selectedIndex is updated
		// before it.
		menu.selectedItem = (BasicNameValuePair) pageValues.get(index);
	}
}
