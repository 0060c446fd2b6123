/*
 * Dispatches clicks on the pad menu by comparing the clicked view with each known button by
 * identity: most open a page through openStockDetail with a fixed code, exit calls the
 * application's exit handler, and one button parses key values.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

import com.alnozo.trade.main.CTrade;

final class PadMenuClickListener implements View.OnClickListener {
	final EmClassPadMenu menu;

	PadMenuClickListener(EmClassPadMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		if (v == menu.logoView) {
			menu.openStockDetail("98");
		} else if (v == menu.homeButton) {
			menu.openStockDetail("90");
		} else if (v == menu.zxgButton) {
			menu.openStockDetail("9901");
		} else if (v == menu.marketButton) {
			menu.openStockDetail("91");
		} else if (v == menu.tradeButton) {
			// no action for the trade button
		} else if (v == menu.infoButton) {
			menu.openStockDetail("95");
		} else if (v == menu.znxgButton) {
			menu.openStockDetail("97");
		} else if (v == menu.systemButton) {
			menu.openStockDetail("9905");
		} else if (v == menu.exitButton) {
            CTrade.m_instance.OnEventExit(null);
		} else if (v == menu.cxgpButton) {
			menu.parseKeyValues();
		}
	}
}
