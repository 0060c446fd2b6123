/*
 * Deferred step that hands a trigger control and its captured data back to the EmActionManager
 * singleton, so the action chain continues when the task runs.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

class NextActionTask implements Runnable {
    final EmMethod method;
    private final EmBaseCtrl triggerCtrl;
    private final DataRecord storage;
    private final Vector storages;

    NextActionTask(EmMethod method, EmBaseCtrl triggerCtrl, DataRecord storage, Vector storages) {
        this.method = method;
        this.triggerCtrl = triggerCtrl;
        this.storage = storage;
        this.storages = storages;
    }

    /**
     * The stored fields go through unchanged, so any null given to the constructor reaches
     * doNextActionByCtrl as is.
     */
    public void run() {
        EmActionManager.getInstance().doNextActionByCtrl(this.triggerCtrl, this.storage, this.storages);
    }
}
