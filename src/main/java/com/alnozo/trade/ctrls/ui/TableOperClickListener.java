/*
 * Click handler for a row's operation view that runs the table's "operClick" action with the row
 * index fixed at construction.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class TableOperClickListener implements View.OnClickListener {
	final EmClassTable table;
	private final int rowIndex;

	TableOperClickListener(EmClassTable table, int index) {
		this.table = table;
		rowIndex = index;
	}

	@Override
	public final void onClick(View v) {
		table.runAction(rowIndex, table, "operClick");
	}

}
