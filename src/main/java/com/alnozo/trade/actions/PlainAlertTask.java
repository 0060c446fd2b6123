package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

class PlainAlertTask implements Runnable {
    final EmMethod this$0;
    private final String val$strMsg;
    private final EmBaseCtrl val$triggerCtrl;
    private final DataRecord val$storage;
    private final Vector val$storages;

    PlainAlertTask(EmMethod emMethod, String str, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.this$0 = emMethod;
        this.val$strMsg = str;
        this.val$triggerCtrl = emBaseCtrl;
        this.val$storage = dataRecord;
        this.val$storages = vector;
    }

    /**
     * Shows the message as a system alert and defers the next chained action until the alert is
     * dismissed.
     */
    public void run() {
        CTrade.m_errorManager.showAlert("系统提示", this.val$strMsg, "确定").setOnDismissListener(new PlainAlertDismissListener(this, this.val$triggerCtrl, this.val$storage, this.val$storages));
    }
}
