/*
 * Once the dialog is dismissed, cancels the pending table action with the id captured when the
 * listener was made.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

final class TableDismissListener implements DialogInterface.OnDismissListener {
	final EmClassTable table;
	private final int actionId;

	TableDismissListener(EmClassTable table, int actionId) {
		this.table = table;
		this.actionId = actionId;
	}

	@Override
	public final void onDismiss(DialogInterface d) {
		EmActionManager.getInstance().cancelAction(actionId);
	}
}
