package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

class NextActionTask implements Runnable {
    final EmMethod this$0;
    private final EmBaseCtrl val$triggerCtrl;
    private final DataRecord val$storage;
    private final Vector val$storages;

    NextActionTask(EmMethod emMethod, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.this$0 = emMethod;
        this.val$triggerCtrl = emBaseCtrl;
        this.val$storage = dataRecord;
        this.val$storages = vector;
    }

    /**
     * Advances the action chain from the posted thread, carrying along the current record and the
     * record list.
     */
    public void run() {
        EmActionManager.getInstance().doNextActionByCtrl(this.val$triggerCtrl, this.val$storage, this.val$storages);
    }
}
