package com.alnozo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galvizo.AppConfig;

/**
 * 当网络从不通变为通时拉取消息 (MessageGetor's twin of NetworkChangeReceiver)
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    final MessageGetor service;

    ConnectivityReceiver(MessageGetor service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) this.service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network type 1 is Wi-Fi and 0 is mobile.
        NetworkInfo wifi = manager.getNetworkInfo(1);
        NetworkInfo mobile = manager.getNetworkInfo(0);
        boolean good = false;
        if (wifi != null && NetworkInfo.State.CONNECTED == wifi.getState()) {
            AppConfig.onWifi = true;
            good = true;
        } else if (mobile != null && NetworkInfo.State.CONNECTED == mobile.getState()) {
            AppConfig.onWifi = false;
            good = true;
        }
        // Pulls the message count once the network is back, unless the service has stopped.
        if (good && !this.service.stopped) {
            this.service.sendRequest();
        }
    }
}
