/*
 * Dismiss listener attached to the alert from AfficheAlertTask; it keeps a link back to that task
 * but does no work when the alert closes.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

class AfficheDismissListener implements DialogInterface.OnDismissListener {
    final AfficheAlertTask alertTask;

    AfficheDismissListener(AfficheAlertTask alertTask) {
        this.alertTask = alertTask;
    }

    /**
     * Empty on purpose: dismissing the extension alert ends the flow and triggers no follow-up
     * action.
     */
    public void onDismiss(DialogInterface arg0) {
    }
}
