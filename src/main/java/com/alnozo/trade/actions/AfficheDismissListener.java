package com.alnozo.trade.actions;

import android.content.DialogInterface;

class AfficheDismissListener implements DialogInterface.OnDismissListener {
    final AfficheAlertTask this$1;

    AfficheDismissListener(AfficheAlertTask this$1) {
        this.this$1 = this$1;
    }

    /**
     * Empty on purpose: dismissing the extension alert ends the flow and triggers no follow-up
     * action.
     */
    public void onDismiss(DialogInterface arg0) {
    }
}
