/*
 * Dismiss callback attached by PlainAlertTask: when the alert closes, it resumes the action chain
 * through EmActionManager with the trigger control and data captured when the alert was shown.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

class PlainAlertDismissListener implements DialogInterface.OnDismissListener {
    final PlainAlertTask alertTask;
    private final EmBaseCtrl triggerCtrl;
    private final DataRecord storage;
    private final Vector storages;

    PlainAlertDismissListener(PlainAlertTask alertTask, EmBaseCtrl triggerCtrl, DataRecord storage, Vector storages) {
        this.alertTask = alertTask;
        this.triggerCtrl = triggerCtrl;
        this.storage = storage;
        this.storages = storages;
    }

    public void onDismiss(DialogInterface arg0) {
        // Because this runs on dismissal, the next action waits until the user has closed the
        // alert.
        EmActionManager.getInstance().doNextActionByCtrl(this.triggerCtrl, this.storage, this.storages);
    }
}
