/*
 * Reacts to connectivity broadcasts. When Wi-Fi, or failing that mobile data, reports CONNECTED,
 * it records which one in AppConfig.onWifi and triggers a fetch on the service it was built with.
 * Each constructor sets one of the two service fields and nulls the other, so onReceive picks its
 * target by a null check.
 */
package com.alnozo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galvizo.AppConfig;

/**
 * 当网络从不通变为通时请求预警信息 (SWAlertMessageGetor) 或消息条数 (MessageGetor)
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    /** SWAlertMessageGetor **/
    final SWAlertMessageGetor service;
    /** MessageGetor **/
    final MessageGetor messageService;
    NetworkChangeReceiver(SWAlertMessageGetor service) {
        super();
        this.service = service;
        this.messageService = null;
    }

    NetworkChangeReceiver(MessageGetor messageService) {
        super();
        this.service = null;
        this.messageService = messageService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network type 1 is Wi-Fi and 0 is mobile; a missing Wi-Fi info leaves the state unset.
        NetworkInfo.State state = manager.getNetworkInfo(1) == null ? null : manager.getNetworkInfo(1).getState();
        boolean good = false;
        if (NetworkInfo.State.CONNECTED == state) {
            AppConfig.onWifi = true;
            good = true;
        } else {
            // If mobile info is absent, the Wi-Fi state is kept; it is already known not to be
            // CONNECTED, so good stays false.
            state = manager.getNetworkInfo(0) == null ? state : manager.getNetworkInfo(0).getState();
            if (NetworkInfo.State.CONNECTED == state) {
                good = true;
                AppConfig.onWifi=false;
            }
        }
        // With no connected network, neither AppConfig.onWifi nor either service is touched.
        if (good) {
            // 如果开启则发送请求
            if (this.service != null)
                this.service.requestIfStarted();
            else
                this.messageService.sendRequest();
        }
    }
}
