package com.alnozo.trade.actions;

import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.buffer.ExtensionBuffer;

class AfficheAlertTask implements Runnable {
    final EmMethod this$0;
    private final String val$strData;

    AfficheAlertTask(EmMethod emMethod, String str) {
        this.this$0 = emMethod;
        this.val$strData = str;
    }

    /**
     * Parses the packed string into title and message, then shows them in a one-button alert.
     */
    public void run() {
        ExtensionBuffer buffer = new ExtensionBuffer();
        buffer.parse(this.val$strData);
        CTrade.m_errorManager.showAlert(buffer.title, buffer.message, "确定").setOnDismissListener(new AfficheDismissListener(this));
    }
}
