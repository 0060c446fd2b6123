package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class EntrustLotDismissListener implements DialogInterface.OnDismissListener {
    final EmMethod this$0;
    private final EmBaseCtrl val$targetCtrl;

    EntrustLotDismissListener(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.this$0 = emMethod;
        this.val$targetCtrl = emBaseCtrl;
    }

    /**
     * Clears this control's pending requests after the dialog closes, then queries its active
     * state.
     */
    public void onDismiss(DialogInterface arg0) {
        this.val$targetCtrl.clearRequests();
        this.val$targetCtrl.isActive();
    }
}
