/*
 * Confirm handler for the proxy dialog: it commits the chosen network and requests data again.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;

final class ProxyConfirmListener implements android.content.DialogInterface.OnClickListener {
    ProxyConfirmListener(ProxySettingsDialogTask proxysettingsdialogtask) {
        this.proxyTask = proxysettingsdialogtask;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        // A pending choice that differs from the one set when the dialog was first built sets a
        // warning message and networkChanged; the dialog reference is cleared at the end, so the
        // dialog is rebuilt next time.
        if (proxyTask.block.rNetworkSelected_tmp != CBlock.rNetworkBefore) {
            proxyTask.block.m_strRequestInfo = "网络连接被修改,数据请求可能失败...";
            AppConfig.networkChanged = true;
        } else {
            AppConfig.networkChanged = false;
        }
        CBlock.rNetworkSelected = proxyTask.block.rNetworkSelected_tmp;
        proxyTask.block.RequestData();
        dialoginterface.dismiss();
        proxyTask.block.m_NetworkDialog = null;
    }

    final ProxySettingsDialogTask proxyTask;
}
