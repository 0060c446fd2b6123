/*
 * Loader callback for an entrust load: it stores the success flag in the static EmMethod.ZXGresult
 * and posts an EntrustFillTask to the trigger control's handler, so the table is filled on that
 * handler's thread.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.update.DataLoadedListener;
import com.alnozo.trade.update.EntrustDataLoader;

import java.util.Vector;

class EntrustLoadedListener implements DataLoadedListener {
    final EntrustLoadTask loadTask;
    private final EmBaseCtrl triggerCtrl;
    private final int targetCtrlId;
    private final EntrustDataLoader loader;

    EntrustLoadedListener(EntrustLoadTask loadTask, EmBaseCtrl triggerCtrl, int targetCtrlId, EntrustDataLoader loader) {
        this.loadTask = loadTask;
        this.triggerCtrl = triggerCtrl;
        this.targetCtrlId = targetCtrlId;
        this.loader = loader;
    }

    /**
     * The result passes through the static ZXGresult, so overlapping loads can overwrite each
     * other before the posted task reads it.
     */
    public void dataLoaded(boolean bSuccess, Vector vResult) {
        // vResult is ignored here; the fill task reads the records from the loader itself.
        EmMethod.ZXGresult = Boolean.valueOf(bSuccess);
        this.triggerCtrl.getHandler().post(new EntrustFillTask(this, this.triggerCtrl, this.targetCtrlId, this.loader));
    }
}
