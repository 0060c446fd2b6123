/*
 * Runnable that shows a packed string as an alert. An ExtensionBuffer parses the string, and its
 * title and message go to the shared error manager's alert with a single 确定 button. Dismissing
 * that alert is routed to AfficheDismissListener.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.buffer.ExtensionBuffer;

class AfficheAlertTask implements Runnable {
    final EmMethod method;
    private final String strData;

    AfficheAlertTask(EmMethod method, String strData) {
        this.method = method;
        this.strData = strData;
    }

    /**
     * Parses the packed string into title and message, then shows them in a one-button alert.
     */
    public void run() {
        ExtensionBuffer buffer = new ExtensionBuffer();
        buffer.parse(this.strData);
        CTrade.m_errorManager.showAlert(buffer.title, buffer.message, "确定").setOnDismissListener(new AfficheDismissListener(this));
    }
}
