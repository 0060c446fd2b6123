/*
 * Click handler for a pop-up menu of links: it dismisses the menu, opens the page named by the
 * chosen ConfigItem in the first toolbar list menu, and half a second later gives the record to
 * that page through PageRequestHandlerTask.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;
import android.os.Handler;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.common.CtrlDefines;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassListMenu;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.util.ValueParser;

import java.util.Vector;

class PopMenuClickListener implements DialogInterface.OnClickListener {
    final EmMethod method;
    private final Vector links;
    private final DataRecord ds;

    PopMenuClickListener(EmMethod method, Vector links, DataRecord ds) {
        this.method = method;
        this.links = links;
        this.ds = ds;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The clicked position indexes straight into links, so the menu items must be in the same
        // order as this vector.
        ConfigItem ci = (ConfigItem) this.links.get(which);
        int iPageId = ci.getPageId();
        Vector toolbars = CTrade.m_mainCtrl.findChildrenByType("toolbar");
        // Nothing else happens when the link has no positive page id or no toolbar control exists.
        if (iPageId > 0 && toolbars != null && toolbars.size() > 0) {
            EmClassListMenu listmenu = (EmClassListMenu) toolbars.get(0);
            // The record is scheduled only if handleLink reports that it handled the page link.
            if (listmenu.handleLink(CtrlDefines.LINK_PAGE, ci.getPageId(), null)) {
                EmClassCtrl page = (EmClassCtrl) listmenu.findChildById(iPageId);
                // A new Handler binds to the looper of the thread running this click, so the
                // record is delivered on that thread 500 ms later.
                new Handler().postDelayed(new PageRequestHandlerTask(this, page, this.ds), 500);
            }
        }
    }
}
