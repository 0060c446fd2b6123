package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;

final class NetworkCancelClickListener implements android.content.DialogInterface.OnClickListener {
    final ConnectErrorTask networkRunnable;

    NetworkCancelClickListener(final ConnectErrorTask connecterrortask) {
        super();
        networkRunnable = connecterrortask;
    }

    /**
     * Closes without retrying and puts back the network mode and proxy the dialog found; clearing
     * the field makes the next error build a new dialog.
     */
    public final void onClick(final DialogInterface dialoginterface, final int j) {
        AppConfig.networkMode = networkRunnable.savedNetworkMode;
        AppConfig.proxyUrl = networkRunnable.savedProxyUrl;
        dialoginterface.dismiss();
        networkRunnable.column.m_NetworkDialog = null;
    }
}
