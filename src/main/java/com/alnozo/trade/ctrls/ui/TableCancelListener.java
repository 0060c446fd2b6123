/*
 * Cancel listener for the table's dialog: when the dialog is cancelled, for example by the back
 * key, the pending action with this id is cancelled too.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

final class TableCancelListener implements DialogInterface.OnCancelListener {
	final EmClassTable table;
	private final int actionId;

	TableCancelListener(EmClassTable table, int actionId) {
		this.table = table;
		this.actionId = actionId;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		EmActionManager.getInstance().cancelAction(actionId);
	}

}
