/*
 * Runnable that shows a short toast with the number of added rows and then removes itself from the
 * table's pending callbacks.
 */
package com.alnozo.trade.ctrls.ui;

import android.widget.Toast;

import java.util.Vector;

final class TableAddedToast implements Runnable {
	final EmClassTable table;
	private final Vector rows;

	TableAddedToast(EmClassTable table, Vector rows) {
		this.table = table;
		this.rows = rows;
	}

	@Override
	public final void run() {
		Toast.makeText(table.getContext(),
				"已添加" + rows.size() + "条数据，请下拉列表查看！",
				Toast.LENGTH_SHORT).show();
		table.removeCallbacks(this);
	}
}
