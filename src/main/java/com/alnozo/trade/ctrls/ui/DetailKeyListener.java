/*
 * Makes the back key on the confirm dialog act like cancelling: dismiss, cancel the paused action,
 * then clear the control's dialog and request.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alnozo.trade.actions.EmActionManager;

/**
 * The back key closes the detail dialog and cancels the paused action; other keys pass.
 */
final class DetailKeyListener implements DialogInterface.OnKeyListener {
	final EmClassCtrl ctrl;
	private final int actionId;

	DetailKeyListener(EmClassCtrl ctrl, int actionId) {
		this.ctrl = ctrl;
		this.actionId = actionId;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back key down is consumed with no effect, so only the release acts. Every other key
		// returns false and reaches the dialog.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
			return keyCode == KeyEvent.KEYCODE_BACK;
		}
		dialog.dismiss();
		EmActionManager.getInstance().cancelAction(actionId);
		ctrl.requestHandler2 = null;
		ctrl.dialog2 = null;
		return true;
	}
}
