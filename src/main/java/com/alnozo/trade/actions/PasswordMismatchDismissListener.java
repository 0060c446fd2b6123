package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class PasswordMismatchDismissListener implements DialogInterface.OnDismissListener {
    final EmMethod this$0;
    private final EmBaseCtrl val$confirmPwdCtrl;

    PasswordMismatchDismissListener(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.this$0 = emMethod;
        this.val$confirmPwdCtrl = emBaseCtrl;
    }

    /**
     * Clears pending requests on the confirm-password field once its dialog closes.
     */
    public void onDismiss(DialogInterface arg0) {
        this.val$confirmPwdCtrl.clearRequests();
    }
}
