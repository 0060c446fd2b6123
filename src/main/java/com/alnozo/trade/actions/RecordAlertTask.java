package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

class RecordAlertTask implements Runnable {
    final EmMethod this$0;
    private final String val$format;
    private final EmBaseCtrl val$triggerCtrl;
    private final DataRecord val$storage;
    private final Vector val$storages;

    RecordAlertTask(EmMethod emMethod, String str, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.this$0 = emMethod;
        this.val$format = str;
        this.val$triggerCtrl = emBaseCtrl;
        this.val$storage = dataRecord;
        this.val$storages = vector;
    }

    /**
     * Shows the message as a system alert and defers the next chained action until the alert is
     * dismissed.
     */
    public void run() {
        CTrade.m_errorManager.showAlert("系统提示", this.val$format, "确定").setOnDismissListener(new RecordAlertDismissListener(this, this.val$triggerCtrl, this.val$storage, this.val$storages));
    }
}
