package com.alnozo.trade.actions;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.update.DataLoadedListener;
import com.alnozo.trade.update.EntrustDataLoader;

import java.util.Vector;

class EntrustLoadedListener implements DataLoadedListener {
    final EntrustLoadTask this$1;
    private final EmBaseCtrl val$triggerCtrl;
    private final int val$targetCtrlId;
    private final EntrustDataLoader val$loader;

    EntrustLoadedListener(EntrustLoadTask this$1, EmBaseCtrl emBaseCtrl, int i, EntrustDataLoader entrustDataLoader) {
        this.this$1 = this$1;
        this.val$triggerCtrl = emBaseCtrl;
        this.val$targetCtrlId = i;
        this.val$loader = entrustDataLoader;
    }

    /**
     * The result passes through the static ZXGresult, so overlapping loads can overwrite each
     * other before the posted task reads it.
     */
    public void dataLoaded(boolean bSuccess, Vector vResult) {
        EmMethod.ZXGresult = Boolean.valueOf(bSuccess);
        this.val$triggerCtrl.getHandler().post(new EntrustFillTask(this, this.val$triggerCtrl, this.val$targetCtrlId, this.val$loader));
    }
}
