/*
 * Dismiss listener that cancels the table's pending action by id whenever the dialog goes away,
 * whether by button, back key or code.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

final class TableCancelDismissListener implements DialogInterface.OnDismissListener {
	final EmClassTable table;
	private final int actionId;

	TableCancelDismissListener(EmClassTable table, int actionId) {
		this.table = table;
		this.actionId = actionId;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		EmActionManager.getInstance().cancelAction(actionId);
	}
}
