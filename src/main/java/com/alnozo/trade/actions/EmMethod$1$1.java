package com.alnozo.trade.actions;

import android.content.DialogInterface;

class EmMethod$1$1 implements DialogInterface.OnDismissListener {
    final EmMethod$1 this$1;

    EmMethod$1$1(EmMethod$1 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Empty on purpose: dismissing the extension alert ends the flow and triggers no follow-up
     * action.
     */
    public void onDismiss(DialogInterface arg0) {
    }
}
