package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class ExitDeclineClickListener implements DialogInterface.OnClickListener {
    final EmMethod this$0;
    private final EmBaseCtrl val$triggerCtrl;

    ExitDeclineClickListener(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.this$0 = emMethod;
        this.val$triggerCtrl = emBaseCtrl;
    }

    /**
     * Triggers the failure branch of this control's action chain.
     */
    public void onClick(DialogInterface dialog, int which) {
        EmActionManager.getInstance().doFailedActionByCtrl(this.val$triggerCtrl);
    }
}
