package com.alnozo.trade.actions;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.update.EntrustDataLoader;

class EntrustFillTask implements Runnable {
    final EntrustLoadedListener this$2;
    private final EmBaseCtrl val$triggerCtrl;
    private final int val$targetCtrlId;
    private final EntrustDataLoader val$loader;

    EntrustFillTask(EntrustLoadedListener this$2, EmBaseCtrl emBaseCtrl, int i, EntrustDataLoader entrustDataLoader) {
        this.this$2 = this$2;
        this.val$triggerCtrl = emBaseCtrl;
        this.val$targetCtrlId = i;
        this.val$loader = entrustDataLoader;
    }

    /**
     * Runs on the control's handler thread. Assumes triggerCtrl is an EmClassTable. The loading
     * indicator is hidden on failure or when no records came back.
     */
    public void run() {
        if (EmMethod.ZXGresult != null) {
            if (Boolean.parseBoolean(EmMethod.ZXGresult.toString())) {
                this.this$2.this$1.this$0.set(0, this.val$triggerCtrl, this.val$targetCtrlId, this.val$loader.getRecords());
                if (this.val$loader.getRecords() != null && this.val$loader.getRecords().size() == 0) {
                    ((EmClassTable) this.val$triggerCtrl).hideLoading();
                }
            } else {
                ((EmClassTable) this.val$triggerCtrl).hideLoading();
            }
            // Reset so a later post without a fresh load result does nothing.
            EmMethod.ZXGresult = null;
        }
    }
}
