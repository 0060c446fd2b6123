/*
 * Holds a button's label, its click listener and its background resource. The constructor always
 * sets the same red-style drawable as the background.
 */
package com.alnozo.trade.table;

import android.view.View;

import cn.galvizo.pad.main.R;

public final class TableButtonItem {
	public String label = null;
	public int backgroundRes = 0;
	public View.OnClickListener clickListener = null;

	public TableButtonItem(String text, View.OnClickListener listener) {
		this.label = text;
		this.backgroundRes = R.drawable.ctrade_btn_redstyle;
		this.clickListener = listener;
	}
}
