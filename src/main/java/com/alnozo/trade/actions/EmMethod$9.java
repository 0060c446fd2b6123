package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class EmMethod$9 implements DialogInterface.OnClickListener {
    final EmMethod this$0;
    private final EmBaseCtrl val$triggerCtrl;

    EmMethod$9(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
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
