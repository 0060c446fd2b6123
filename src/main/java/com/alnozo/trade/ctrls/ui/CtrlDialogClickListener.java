/*
 * Dialog button handler that closes the dialog, cancels the pending action by id and clears the
 * control's requestHandler2 and dialog2 references.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

final class CtrlDialogClickListener implements DialogInterface.OnClickListener {
	final EmClassCtrl ctrl;
	private final int actionId;

	CtrlDialogClickListener(EmClassCtrl ctrl, int actionId) {
		this.ctrl = ctrl;
		this.actionId = actionId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		EmActionManager.getInstance().cancelAction(actionId);
		ctrl.requestHandler2 = null;
		ctrl.dialog2 = null;
	}
}
