/*
 * Confirm-button handler that ends the login session. The control's success action runs first.
 * Then the login flag and the current page id are cleared before the app switches to the page
 * given by the first parameter.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.util.ValueParser;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final EmMethod method;
    private final EmBaseCtrl triggerCtrl;

    ExitConfirmClickListener(EmMethod method, EmBaseCtrl triggerCtrl) {
        this.method = method;
        this.triggerCtrl = triggerCtrl;
    }

    /**
     * Runs the success action, marks the user logged out, and resets the page id to -1 before
     * switching to the page in m_szParams[0].
     */
    public void onClick(DialogInterface dialog, int which) {
        EmActionManager.getInstance().doSuccessActionByCtrl(this.triggerCtrl);
        CTrade.mLoginSuccess = false;
        CTrade.m_instance.iPageId = -1;
        // The page parameter is parsed at click time, so it reflects the EmMethod's parameters as
        // they stand when the button is pressed.
        CTrade.m_instance.switchPage(ValueParser.parse(this.method.m_szParams[0]));
    }
}
