/*
 * Starts an entrust data load. It parses the request id and the target control id from the
 * EmMethod's parameters and resets the singleton EntrustDataLoader. It then attaches an
 * EntrustLoadedListener that carries the trigger control and target id, and asks the loader for
 * data.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.update.EntrustDataLoader;
import com.alnozo.trade.util.ValueParser;

class EntrustLoadTask implements Runnable {
    final EmMethod method;
    private final EmBaseCtrl triggerCtrl;

    EntrustLoadTask(EmMethod method, EmBaseCtrl triggerCtrl) {
        this.method = method;
        this.triggerCtrl = triggerCtrl;
    }

    /**
     * m_szParams holds the request id in slot 0 and the target control id in slot 1. The shared
     * loader is reset before a new listener is attached.
     */
    public void run() {
        int requestId = ValueParser.parse(this.method.m_szParams[0]);
        int targetCtrlId = ValueParser.parse(this.method.m_szParams[1]);
        EntrustDataLoader mLoader = EntrustDataLoader.getInstance();
        mLoader.reset();
        mLoader.listener = new EntrustLoadedListener(this, this.triggerCtrl, targetCtrlId, mLoader);
        // The listener is attached before requestData, so a result delivered during this call
        // still reaches it.
        mLoader.requestData(requestId, null);
    }
}
