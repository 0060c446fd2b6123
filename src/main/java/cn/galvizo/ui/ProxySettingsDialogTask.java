/*
 * Shows the proxy-server settings dialog, cancelling any progress dialog on the block first. On a
 * first run it inflates a radio group, preselects an option from the SIM's network code,
 * AppConfig.networkType or the choice stored statically in CBlock, and snapshots AppConfig's
 * network settings. It then caches the dialog in block.m_NetworkDialog, so later runs only reshow
 * it. The cancel listener restores the snapshot and clears the cache.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

final class ProxySettingsDialogTask implements Runnable {
    ProxySettingsDialogTask(CBlock block) {
        this.block = block;
    }

    public final void run() {
        if (((CBlock) block).m_progress != null)
            ((CBlock) block).m_progress.cancel();
        LayoutInflater layoutinflater = LayoutInflater.from(CStock.instance);
        if (block.m_NetworkDialog == null) {
            View view = layoutinflater.inflate(R.layout.radio_network, null);
            RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radio_network);
            TelephonyManager telephonymanager;
            // "00" stays the fallback when there is no telephony service, the subscriber ID is
            // null or shorter than five characters, or any call throws.
            String mnc = "00";
            try {
                if ((telephonymanager = (TelephonyManager) block.getContext().getSystemService("phone")) != null) {
                    String subscriberId = telephonymanager.getSubscriberId();
                    if (subscriberId != null && subscriberId.length() >= 5) {
                        // An IMSI starts with a three-digit country code, so characters 3 and 4
                        // are the network code; for example "46002..." gives "02".
                        mnc = telephonymanager.getSubscriberId().substring(3, 5);
                    } else {
                        mnc = "00";
                    }
                } else {
                    mnc = "00";
                }
            } catch (Exception exception) {
            }
            // A fresh inflate has nothing checked, so the preselection always runs for a new
            // dialog.
            if (radiogroup.getCheckedRadioButtonId() <= 0) {
                // At -1 a default is derived from the SIM and networkType and stored in both
                // static fields; any other value reuses the stored choice.
                if (CBlock.rNetworkSelected == -1) {
                    if (mnc.equals("03") && AppConfig.networkType == 0) {
                        radiogroup.check(R.id.radio_network_ctwap);
                        CBlock.rNetworkBefore = 0;
                        CBlock.rNetworkSelected = 0;
                    } else if ((mnc.equals("02") || mnc.equals("01")) && AppConfig.networkType == 0) {
                        radiogroup.check(R.id.radio_network_cmwap);
                        CBlock.rNetworkBefore = 1;
                        CBlock.rNetworkSelected = 1;
                    } else if (mnc.equals("00") || AppConfig.networkType == 1) {
                        radiogroup.check(R.id.radio_network_cmnet);
                        CBlock.rNetworkBefore = 2;
                        CBlock.rNetworkSelected = 2;
                    } else {
                        radiogroup.check(R.id.radio_network_uniwap);
                        CBlock.rNetworkBefore = 3;
                        CBlock.rNetworkSelected = 3;
                    }
                } else {
                    switch (CBlock.rNetworkSelected) {
                    case 0:
                        radiogroup.check(R.id.radio_network_ctwap);
                        break;
                    case 1:
                        radiogroup.check(R.id.radio_network_cmwap);
                        break;
                    case 2:
                        radiogroup.check(R.id.radio_network_cmnet);
                        break;
                    case 3:
                        radiogroup.check(R.id.radio_network_uniwap);
                        break;
                    // Any other stored value leaves no button checked.
                    default:
                        break;
                    }
                }
            }
            // Taken before the radio listener is attached, so cancel can undo whatever the
            // selection changed.
            savedNetworkType = AppConfig.networkType;
            savedProxyAddress = AppConfig.proxyAddress;
            radiogroup.setOnCheckedChangeListener(new ProxyRadioListener(this));
            block.m_NetworkDialog = new android.app.AlertDialog.Builder(CStock.instance)
                    .setTitle("代理服务器设置").setView(view)
                    .setPositiveButton("确定", new ProxyConfirmListener(this))
                    .setNegativeButton("取消", new ProxyCancelListener(this))
                    .create();
        }
        // Runs for a cached dialog as well as a new one, and ReSetDialog is applied after it is
        // shown.
        block.m_NetworkDialog.show();
        block.ReSetDialog(block.m_NetworkDialog);
    }

    final CBlock block;
    /**
     * Set only when the dialog is built, so a reshown cached dialog restores the values from that
     * first build.
     */
    int savedNetworkType;
    String savedProxyAddress;
}
