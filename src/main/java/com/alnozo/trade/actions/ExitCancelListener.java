package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class ExitCancelListener implements DialogInterface.OnCancelListener {
    final EmMethod this$0;
    private final EmBaseCtrl val$triggerCtrl;

    ExitCancelListener(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.this$0 = emMethod;
        this.val$triggerCtrl = emBaseCtrl;
    }

    /**
     * Backing out of the dialog cancels the whole action chain started by this control, not just
     * the dialog.
     */
    public void onCancel(DialogInterface dialog) {
        EmActionManager.getInstance().cancelActionByCtrl(this.val$triggerCtrl);
    }
}
