/*
 * Delayed task, posted by PopMenuClickListener, that hands a data record to a page control after
 * that page has been opened from a menu link.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;

class PageRequestHandlerTask implements Runnable {
    final PopMenuClickListener clickListener;
    private final EmClassCtrl page;
    private final DataRecord ds;

    PageRequestHandlerTask(PopMenuClickListener clickListener, EmClassCtrl page, DataRecord ds) {
        this.clickListener = clickListener;
        this.page = page;
        this.ds = ds;
    }

    public void run() {
        // The page comes from a child lookup that can yield null, so the record is delivered only
        // when a page was found.
        if (this.page != null) {
            this.page.setRequestHandler(this.ds);
        }
    }
}
