/*
 * When the confirm dialog is cancelled, this cancels its paused action, then drops the control's
 * references to that dialog and its request.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

/**
 * A cancelled detail dialog cancels the paused action, like its "取消" button.
 */
final class DetailCancelListener implements DialogInterface.OnCancelListener {
	final EmClassCtrl ctrl;
	private final int actionId;

	DetailCancelListener(EmClassCtrl ctrl, int actionId) {
		this.ctrl = ctrl;
		this.actionId = actionId;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		EmActionManager.getInstance().cancelAction(actionId);
		// Cleared so the control no longer holds the request or dialog of the cancelled action.
		ctrl.requestHandler2 = null;
		ctrl.dialog2 = null;
	}
}
