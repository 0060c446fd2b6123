/*
 * Writes each checked network option straight into AppConfig as soon as it is checked. The three
 * wap options set mode 0 and a proxy URL, and uniwap and cmwap share the same URL. cmnet sets mode
 * 1 and an empty proxy. An unknown id leaves both values alone. Because the changes apply at once,
 * Cancel has to restore them.
 */
package cn.galvizo.ui;

import android.widget.RadioGroup;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

final class NetworkRadioChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final ConnectErrorTask networkRunnable;

    NetworkRadioChangeListener(final ConnectErrorTask connecterrortask) {
        super();
        networkRunnable = connecterrortask;
    }

    public final void onCheckedChanged(final RadioGroup radiogroup, final int radio_id) {
        if (radio_id == R.id.radio_network_uniwap) {
            AppConfig.networkMode = 0;
            AppConfig.proxyUrl = "http://10.0.0.172:80";
        }else if (radio_id == R.id.radio_network_cmwap) {
            AppConfig.networkMode = 0;
            AppConfig.proxyUrl = "http://10.0.0.172:80";
        }else if (radio_id == R.id.radio_network_ctwap) {
            AppConfig.networkMode = 0;
            AppConfig.proxyUrl = "http://10.0.0.200:80";
        }else if (radio_id == R.id.radio_network_cmnet) {
            AppConfig.networkMode = 1;
            AppConfig.proxyUrl = "";
        }
    }
}
