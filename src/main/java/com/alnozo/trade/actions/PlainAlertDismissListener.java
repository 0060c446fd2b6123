package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

class PlainAlertDismissListener implements DialogInterface.OnDismissListener {
    final PlainAlertTask this$1;
    private final EmBaseCtrl val$triggerCtrl;
    private final DataRecord val$storage;
    private final Vector val$storages;

    PlainAlertDismissListener(PlainAlertTask this$1, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.this$1 = this$1;
        this.val$triggerCtrl = emBaseCtrl;
        this.val$storage = dataRecord;
        this.val$storages = vector;
    }

    /**
     * The action chain moves on only after the user dismisses the alert, so later steps wait for
     * acknowledgement.
     */
    public void onDismiss(DialogInterface arg0) {
        EmActionManager.getInstance().doNextActionByCtrl(this.val$triggerCtrl, this.val$storage, this.val$storages);
    }
}
