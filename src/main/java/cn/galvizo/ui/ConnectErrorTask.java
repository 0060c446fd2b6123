/*
 * Runs after a connection error. It hides the progress and shows a dialog for choosing the network
 * mode and proxy. The dialog is built once and kept in column.m_NetworkDialog, and later errors
 * show that same dialog again until OK or Cancel clears the field. A radio button is preselected
 * from a two-character slice of the subscriber id together with AppConfig.networkMode.
 * NetworkRadioChangeListener writes each later choice straight into AppConfig. OK retries with the
 * new values. Cancel restores savedNetworkMode and savedProxyUrl, which are kept on this task so
 * the listeners can read them.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

final class ConnectErrorTask implements Runnable{

	final CBlockSystemColumn column;
	int savedNetworkMode;
	String savedProxyUrl;

	ConnectErrorTask(CBlockSystemColumn cblocksystemcolumn) {
		super();
		column = cblocksystemcolumn;
	}

	public void run() {
		column.dismissPro(true);
		LayoutInflater localLayoutInflater = LayoutInflater.from(CStock.instance);
		if (column.m_NetworkDialog == null) {
			View localView = localLayoutInflater.inflate(R.layout.radio_network, null);
			RadioGroup localRadioGroup = (RadioGroup) localView.findViewById(R.id.radio_network);
			// The default code is used when there is no telephony service, the id is missing or
			// shorter than five characters, or any exception occurs. It then follows the same
			// branches as the listed codes it matches.
			String i = "00";
			try {
				TelephonyManager mTelephonyManager = (TelephonyManager) column.getContext().getSystemService(
						Context.TELEPHONY_SERVICE);
				if (mTelephonyManager != null) {
					String IMSI = mTelephonyManager.getSubscriberId();
					// The length check keeps substring(3, 5) in range; substring reads the id a
					// second time.
					if (IMSI != null && IMSI.length() >= 5) {
						i = mTelephonyManager.getSubscriberId().substring(3, 5);
					}
				}
			} catch (Exception e) {
			}
			// Presets only when nothing is checked yet, so a choice the user already made is not
			// replaced.
			if (localRadioGroup.getCheckedRadioButtonId() <= 0){
				if (i.equals("03") && AppConfig.networkMode == 0) {
					localRadioGroup.check(R.id.radio_network_ctwap);
				} else if (i.equals("03") && AppConfig.networkMode == 1) {
					localRadioGroup.check(R.id.radio_network_cmnet);
				} else {
					if ((i.equals("02") || i.equals("07") || i.equals("00"))
							&& AppConfig.networkMode == 0) {
						localRadioGroup.check(R.id.radio_network_cmwap);
					} else {
						if ((i.equals("02") || i.equals("07") || i
								.equals("00"))
								&& AppConfig.networkMode == 1) {
							localRadioGroup.check(R.id.radio_network_cmnet);
						} else {
							if (i.equals("01") && AppConfig.networkMode == 0) {
								localRadioGroup
										.check(R.id.radio_network_uniwap);
							} else if (AppConfig.networkMode == 1) {
								localRadioGroup
										.check(R.id.radio_network_cmnet);
							} else if(AppConfig.networkMode == 0){
								localRadioGroup
										.check(R.id.radio_network_cmwap);
							}
						}
					}
				}
			}

			// Attached after the preset check, so the preset does not rewrite networkMode or
			// proxyUrl; Cancel puts back the two values kept here.
			savedNetworkMode = AppConfig.networkMode;
			savedProxyUrl = AppConfig.proxyUrl;
			localRadioGroup
					.setOnCheckedChangeListener(new NetworkRadioChangeListener(
							ConnectErrorTask.this));

			Dialog dialogsp = new AlertDialog.Builder(CStock.instance)
					.setTitle("代理服务器设置").setView(localView)
					.setPositiveButton("确定", new NetworkOkClickListener(ConnectErrorTask.this))
					.setNegativeButton("取消", new NetworkCancelClickListener(ConnectErrorTask.this)).create();
			column.m_NetworkDialog = (AlertDialog) dialogsp;
		}
		// A cached dialog comes back with the radio choice from its last showing.
		column.m_NetworkDialog.show();
	}
}
