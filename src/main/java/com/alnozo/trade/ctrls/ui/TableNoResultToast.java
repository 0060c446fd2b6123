/*
 * Runnable that shows a short no-result toast on the table's context, then removes itself from the
 * table's callbacks.
 */
package com.alnozo.trade.ctrls.ui;

import android.widget.Toast;

final class TableNoResultToast implements Runnable {
	final EmClassTable table;

	TableNoResultToast(EmClassTable table) {
		this.table = table;
	}

	@Override
	public final void run() {
		Toast.makeText(table.getContext(), "查询无结果！", Toast.LENGTH_SHORT)
				.show();
		table.removeCallbacks(this);
	}
}
