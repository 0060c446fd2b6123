/*
 * Cancels the stored action through the action manager each time the dialog it is attached to is
 * dismissed, by any route.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

final class TableDialogDismissListener implements DialogInterface.OnDismissListener {
	final EmClassTable table;
	private final int actionId;

	TableDialogDismissListener(EmClassTable table, int actionId) {
		this.table = table;
		this.actionId = actionId;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		EmActionManager.getInstance().cancelAction(actionId);
	}
}
