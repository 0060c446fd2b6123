/*
 * Cancel handler for the proxy dialog: puts back the network settings saved when the dialog was
 * built, then dismisses it.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;

final class ProxyCancelListener implements android.content.DialogInterface.OnClickListener {
    ProxyCancelListener(ProxySettingsDialogTask proxysettingsdialogtask) {
        this.proxyTask = proxysettingsdialogtask;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        AppConfig.networkType = proxyTask.savedNetworkType;
        AppConfig.proxyAddress = proxyTask.savedProxyAddress;
        dialoginterface.dismiss();
        // Clearing the cached dialog makes the next run rebuild it and take a fresh snapshot.
        proxyTask.block.m_NetworkDialog = null;
    }

    final ProxySettingsDialogTask proxyTask;
}
