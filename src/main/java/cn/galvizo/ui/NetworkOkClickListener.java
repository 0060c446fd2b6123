/*
 * The OK button of the network dialog retries RequestData with whatever mode and proxy the radio
 * choice left in AppConfig. Clearing m_NetworkDialog makes the next error build a new dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class NetworkOkClickListener implements android.content.DialogInterface.OnClickListener {
    final ConnectErrorTask networkRunnable;

    NetworkOkClickListener(final ConnectErrorTask connecterrortask) {
        super();
        networkRunnable = connecterrortask;
    }

    public final void onClick(final DialogInterface dialoginterface, final int j) {
        networkRunnable.column.RequestData();
        dialoginterface.dismiss();
        networkRunnable.column.m_NetworkDialog = null;
    }
}
