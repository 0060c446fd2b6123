/*
 * Fires the failure action for its request id when the login error alert shown by ResponseTask is
 * dismissed, so failure handling waits for the user.
 */
package com.alnozo.trade.attr;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

final class FailedDismissListener implements DialogInterface.OnDismissListener {
	final ResponseTask owner;

	private final int requestId;

	FailedDismissListener(ResponseTask _owner, int _requestId) {
		this.owner = _owner;
		this.requestId = _requestId;
	}

	public final void onDismiss(DialogInterface d) {
		EmActionManager.getInstance().doFailedAction(requestId);
	}
}
