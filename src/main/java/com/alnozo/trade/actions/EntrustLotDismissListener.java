/*
 * Dismiss listener for a dialog tied to one control; closing the dialog by any route clears that
 * control's pending requests, and the value isActive returns is not used.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class EntrustLotDismissListener implements DialogInterface.OnDismissListener {
    final EmMethod method;
    private final EmBaseCtrl targetCtrl;

    EntrustLotDismissListener(EmMethod method, EmBaseCtrl targetCtrl) {
        this.method = method;
        this.targetCtrl = targetCtrl;
    }

    /**
     * Clears this control's pending requests after the dialog closes, then queries its active
     * state.
     */
    public void onDismiss(DialogInterface arg0) {
        this.targetCtrl.clearRequests();
        this.targetCtrl.isActive();
    }
}
