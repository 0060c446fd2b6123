/*
 * Decline-button handler: unlike the confirm handler, it leaves the login state and the page alone
 * and only reports failure for the control through the shared EmActionManager.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class ExitDeclineClickListener implements DialogInterface.OnClickListener {
    final EmMethod method;
    private final EmBaseCtrl triggerCtrl;

    ExitDeclineClickListener(EmMethod method, EmBaseCtrl triggerCtrl) {
        this.method = method;
        this.triggerCtrl = triggerCtrl;
    }

    /**
     * Triggers the failure branch of this control's action chain.
     */
    public void onClick(DialogInterface dialog, int which) {
        EmActionManager.getInstance().doFailedActionByCtrl(this.triggerCtrl);
    }
}
