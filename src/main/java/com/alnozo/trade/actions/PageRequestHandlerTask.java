package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;

class PageRequestHandlerTask implements Runnable {
    final PopMenuClickListener this$1;
    private final EmClassCtrl val$page;
    private final DataRecord val$ds;

    PageRequestHandlerTask(PopMenuClickListener this$1, EmClassCtrl emClassCtrl, DataRecord dataRecord) {
        this.this$1 = this$1;
        this.val$page = emClassCtrl;
        this.val$ds = dataRecord;
    }

    /**
     * The page may be missing when the link opened no child with that id, so it is checked for
     * null.
     */
    public void run() {
        if (this.val$page != null) {
            this.val$page.setRequestHandler(this.val$ds);
        }
    }
}
