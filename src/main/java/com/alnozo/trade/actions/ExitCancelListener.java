/*
 * Cancel listener for a dialog opened by a control. It fires when the dialog is cancelled, not on
 * button clicks, and asks the shared EmActionManager to cancel that control's actions.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class ExitCancelListener implements DialogInterface.OnCancelListener {
    final EmMethod method;
    private final EmBaseCtrl triggerCtrl;

    ExitCancelListener(EmMethod method, EmBaseCtrl triggerCtrl) {
        this.method = method;
        this.triggerCtrl = triggerCtrl;
    }

    /**
     * Backing out of the dialog cancels the whole action chain started by this control, not just
     * the dialog.
     */
    public void onCancel(DialogInterface dialog) {
        EmActionManager.getInstance().cancelActionByCtrl(this.triggerCtrl);
    }
}
