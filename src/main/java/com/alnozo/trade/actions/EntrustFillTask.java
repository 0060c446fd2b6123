/*
 * Second half of an entrust load, posted by EntrustLoadedListener. It reads the shared success
 * flag in EmMethod.ZXGresult and, on success, hands the loader's records to the originating task's
 * EmMethod through set(0, ...). It hides the table's loading indicator when there is nothing to
 * show.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.update.EntrustDataLoader;

class EntrustFillTask implements Runnable {
    final EntrustLoadedListener loadedListener;
    private final EmBaseCtrl triggerCtrl;
    private final int targetCtrlId;
    private final EntrustDataLoader loader;

    EntrustFillTask(EntrustLoadedListener loadedListener, EmBaseCtrl triggerCtrl, int targetCtrlId, EntrustDataLoader loader) {
        this.loadedListener = loadedListener;
        this.triggerCtrl = triggerCtrl;
        this.targetCtrlId = targetCtrlId;
        this.loader = loader;
    }

    /**
     * Runs on the control's handler thread. Assumes triggerCtrl is an EmClassTable. The loading
     * indicator is hidden on failure or when no records came back.
     */
    public void run() {
        // A null flag means the result was already consumed, so a duplicate post does nothing.
        if (EmMethod.ZXGresult != null) {
            // The flag is turned into text and parsed, so only a value whose text is "true",
            // ignoring case, counts as success.
            if (Boolean.parseBoolean(EmMethod.ZXGresult.toString())) {
                this.loadedListener.loadTask.method.set(0, this.triggerCtrl, this.targetCtrlId, this.loader.getRecords());
                // A null record list leaves the indicator showing; only an empty list hides it on
                // the success path.
                if (this.loader.getRecords() != null && this.loader.getRecords().size() == 0) {
                    ((EmClassTable) this.triggerCtrl).hideLoading();
                }
            } else {
                ((EmClassTable) this.triggerCtrl).hideLoading();
            }
            // Reset so a later post without a fresh load result does nothing.
            EmMethod.ZXGresult = null;
        }
    }
}
