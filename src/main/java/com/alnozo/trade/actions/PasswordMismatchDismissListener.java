/*
 * Dismiss callback that clears the requests held by the confirm-password control once its alert
 * dialog closes.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class PasswordMismatchDismissListener implements DialogInterface.OnDismissListener {
    final EmMethod method;
    private final EmBaseCtrl confirmPwdCtrl;

    PasswordMismatchDismissListener(EmMethod method, EmBaseCtrl confirmPwdCtrl) {
        this.method = method;
        this.confirmPwdCtrl = confirmPwdCtrl;
    }

    public void onDismiss(DialogInterface arg0) {
        // Runs on every dismissal, whether by button or by cancel.
        this.confirmPwdCtrl.clearRequests();
    }
}
