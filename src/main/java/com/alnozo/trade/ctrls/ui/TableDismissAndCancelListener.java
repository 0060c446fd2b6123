/*
 * Dismiss listener that calls dismiss on the dialog and then cancels the action with the stored id
 * through the action manager.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

final class TableDismissAndCancelListener implements DialogInterface.OnDismissListener {
	final EmClassTable table;
	private final int actionId;

	TableDismissAndCancelListener(EmClassTable table, int actionId) {
		this.table = table;
		this.actionId = actionId;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
		EmActionManager.getInstance().cancelAction(actionId);
	}
}
