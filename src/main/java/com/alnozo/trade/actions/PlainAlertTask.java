/*
 * Runnable that shows a message in an alert through CTrade's error manager and hooks
 * PlainAlertDismissListener onto it, so the next action for the trigger control starts only after
 * the alert is dismissed.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

class PlainAlertTask implements Runnable {
    final EmMethod method;
    private final String strMsg;
    private final EmBaseCtrl triggerCtrl;
    private final DataRecord storage;
    private final Vector storages;

    PlainAlertTask(EmMethod method, String strMsg, EmBaseCtrl triggerCtrl, DataRecord storage, Vector storages) {
        this.method = method;
        this.strMsg = strMsg;
        this.triggerCtrl = triggerCtrl;
        this.storage = storage;
        this.storages = storages;
    }

    public void run() {
        // The title and button labels are fixed and only the message varies; the listener is
        // attached to the returned dialog right away with the same trigger control and data.
        CTrade.m_errorManager.showAlert("系统提示", this.strMsg, "确定").setOnDismissListener(new PlainAlertDismissListener(this, this.triggerCtrl, this.storage, this.storages));
    }
}
