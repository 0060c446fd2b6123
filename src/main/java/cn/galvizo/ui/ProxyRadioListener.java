/*
 * Keeps AppConfig in step with the radio buttons of the proxy dialog.
 */
package cn.galvizo.ui;

import android.widget.RadioGroup;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

final class ProxyRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    ProxyRadioListener(ProxySettingsDialogTask proxysettingsdialogtask) {
        this.proxyTask = proxysettingsdialogtask;
    }

    /**
     * Each choice writes AppConfig.networkType and proxyAddress at once, before confirmation, and
     * records a pending index: ctwap 0, cmwap 1, cmnet 2, uniwap 3, the same numbering
     * ProxySettingsDialogTask uses. cmnet alone uses type 1 with an empty proxy, and an unknown id
     * changes nothing.
     */
    public final void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
        if (checkedId == R.id.radio_network_uniwap) {
            AppConfig.networkType = 0;
            AppConfig.proxyAddress = "http://10.0.0.172:80";
            proxyTask.block.rNetworkSelected_tmp = 3;
        } else if (checkedId == R.id.radio_network_cmwap) {
            AppConfig.networkType = 0;
            AppConfig.proxyAddress = "http://10.0.0.172:80";
            proxyTask.block.rNetworkSelected_tmp = 1;
        } else if (checkedId == R.id.radio_network_ctwap) {
            AppConfig.networkType = 0;
            AppConfig.proxyAddress = "http://10.0.0.200:80";
            proxyTask.block.rNetworkSelected_tmp = 0;
        } else if (checkedId == R.id.radio_network_cmnet) {
            AppConfig.networkType = 1;
            AppConfig.proxyAddress = "";
            proxyTask.block.rNetworkSelected_tmp = 2;
        }
    }

    final ProxySettingsDialogTask proxyTask;
}
