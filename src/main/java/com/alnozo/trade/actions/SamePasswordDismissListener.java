package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class SamePasswordDismissListener implements DialogInterface.OnDismissListener {
    final EmMethod this$0;
    private final EmBaseCtrl val$confirmPwdCtrl;
    private final EmBaseCtrl val$newPwdCtrl;

    SamePasswordDismissListener(EmMethod emMethod, EmBaseCtrl emBaseCtrl, EmBaseCtrl emBaseCtrl2) {
        this.this$0 = emMethod;
        this.val$newPwdCtrl = emBaseCtrl;
        this.val$confirmPwdCtrl = emBaseCtrl2;
    }

    /**
     * Drops pending requests on both password fields so stale input requests cannot fire after the
     * dialog closes.
     */
    public void onDismiss(DialogInterface arg0) {
        this.val$newPwdCtrl.clearRequests();
        this.val$confirmPwdCtrl.clearRequests();
        this.val$newPwdCtrl.isActive();
    }
}
