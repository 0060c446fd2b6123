/*
 * Feeds a combo input's entry names to its list with the platform's simple spinner item layout,
 * and keeps the combo it belongs to.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Entries of a combo input, in the order of its codes.
 */
final class ComboAdapter extends ArrayAdapter<String> {
	final EmInputCombo combo;

	ComboAdapter(EmInputCombo combo, Context context, String[] names) {
		super(context, android.R.layout.simple_spinner_item, names);
		this.combo = combo;
	}
}
