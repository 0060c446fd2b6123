/*
 * Runnable posted on a table's handler that hides the table's loading indicator; a null table is
 * skipped.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.ctrls.ui.EmClassTable;

final class TableRefreshTask implements Runnable {
	final SessionHub owner;
	private final EmClassTable table;

	TableRefreshTask(SessionHub hub, EmClassTable control) {
		owner = hub;
		table = control;
	}

	@Override
	public final void run() {
		if (table != null)
			table.hideLoading();
	}
}
