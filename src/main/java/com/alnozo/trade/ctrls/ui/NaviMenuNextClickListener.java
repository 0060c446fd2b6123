/*
 * Steps the menu selection forward through values with wrap-around and shows the sub-page whose id
 * is parsed from the chosen pair's value.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.util.ValueParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NaviMenuNextClickListener implements View.OnClickListener {
	final EmClassNaviMenu menu;
	private final List values;

	NaviMenuNextClickListener(EmClassNaviMenu menu, List values) {
		this.menu = menu;
		this.values = values;
	}

	@Override
	public final void onClick(View v) {
		int length = values.size();
		menu.selectedIndex += 1;
		// Wraps past the end: with 3 values, index 2 becomes 3 and is reset to 0. values must not
		// be empty.
		if (menu.selectedIndex > length - 1) {
			menu.selectedIndex = 0;
		}
		menu.selectedItem = (BasicNameValuePair) values
				.get(menu.selectedIndex);
		int v2 = ValueParser.parse(menu.selectedItem.getValue());

		ElementInfo pageInfo = EmCtrlFactory.getInstance().findPage(
				v2);

		EmClassNaviMenu.showSubPage(menu, menu.selectedItem.getName(),
				pageInfo, values);
	}

}
