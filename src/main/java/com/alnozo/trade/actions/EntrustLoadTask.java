package com.alnozo.trade.actions;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.update.EntrustDataLoader;
import com.alnozo.trade.util.ValueParser;

class EntrustLoadTask implements Runnable {
    final EmMethod this$0;
    private final EmBaseCtrl val$triggerCtrl;

    EntrustLoadTask(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.this$0 = emMethod;
        this.val$triggerCtrl = emBaseCtrl;
    }

    /**
     * m_szParams holds the request id in slot 0 and the target control id in slot 1. The shared
     * loader is reset before a new listener is attached.
     */
    public void run() {
        int requestId = ValueParser.parse(this.this$0.m_szParams[0]);
        int targetCtrlId = ValueParser.parse(this.this$0.m_szParams[1]);
        EntrustDataLoader mLoader = EntrustDataLoader.getInstance();
        mLoader.reset();
        mLoader.listener = new EntrustLoadedListener(this, this.val$triggerCtrl, targetCtrlId, mLoader);
        mLoader.requestData(requestId, null);
    }
}
