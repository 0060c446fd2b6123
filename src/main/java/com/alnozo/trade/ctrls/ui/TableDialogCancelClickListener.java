/*
 * Cancel button handler that closes the dialog and then asks the action manager to cancel the
 * action with the id given at construction.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

final class TableDialogCancelClickListener implements DialogInterface.OnClickListener {
	final EmClassTable table;
	private final int actionId;

	TableDialogCancelClickListener(EmClassTable table, int actionId) {
		this.table = table;
		this.actionId = actionId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		EmActionManager.getInstance().cancelAction(actionId);
	}
}
