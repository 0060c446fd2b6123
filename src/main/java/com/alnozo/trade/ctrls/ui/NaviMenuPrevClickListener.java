/*
 * Steps the menu selection backward through values, wrapping to the last entry, and shows the
 * sub-page named by the pair and identified by its parsed value.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.util.ValueParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NaviMenuPrevClickListener implements View.OnClickListener {
	final EmClassNaviMenu menu;
	private final List values;

	NaviMenuPrevClickListener(EmClassNaviMenu menu, List values) {
		this.menu = menu;
		this.values = values;
	}

	@Override
	public final void onClick(View arg0) {
		int length = values.size();
		menu.selectedIndex -= 1;
		// With 3 values, index 0 drops to -1 and becomes 2; values must not be empty.
		if (menu.selectedIndex < 0) {
			menu.selectedIndex = length - 1;
		}
		menu.selectedItem = (BasicNameValuePair) values
				.get(menu.selectedIndex);
		int v = ValueParser.parse(menu.selectedItem.getValue());
		ElementInfo pageInfo = EmCtrlFactory.getInstance().findPage(v);

		EmClassNaviMenu.showSubPage(menu, menu.selectedItem.getName(),
				pageInfo, values);
	}

}
