/*
 * Confirms the paused action from the dialog's positive button.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

/**
 * "确定" of the detail (entrust confirm) dialog: closes it and resumes the paused action.
 */
final class DetailPositiveListener implements DialogInterface.OnClickListener {
	final EmClassCtrl ctrl;
	private final int actionId;

	DetailPositiveListener(EmClassCtrl ctrl, int actionId) {
		this.ctrl = ctrl;
		this.actionId = actionId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only the dialog reference is cleared here. requestHandler2 stays set, unlike on the
		// cancel and back paths.
		ctrl.dialog2 = null;
		// Resumed only after the dialog is dismissed and its reference dropped.
		EmActionManager.getInstance().doNextAction(actionId);
	}
}
