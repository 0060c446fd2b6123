/*
 * Dismiss callback that clears the requests of both the new-password and confirm-password controls
 * when its alert closes.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class SamePasswordDismissListener implements DialogInterface.OnDismissListener {
    final EmMethod method;
    private final EmBaseCtrl confirmPwdCtrl;
    private final EmBaseCtrl newPwdCtrl;

    /**
     * Arguments come new-password control first, then confirm control, which is the reverse of the
     * field order.
     */
    SamePasswordDismissListener(EmMethod method, EmBaseCtrl newPwdCtrl, EmBaseCtrl confirmPwdCtrl) {
        this.method = method;
        this.newPwdCtrl = newPwdCtrl;
        this.confirmPwdCtrl = confirmPwdCtrl;
    }

    public void onDismiss(DialogInterface arg0) {
        this.newPwdCtrl.clearRequests();
        this.confirmPwdCtrl.clearRequests();
        this.newPwdCtrl.isActive();
    }
}
