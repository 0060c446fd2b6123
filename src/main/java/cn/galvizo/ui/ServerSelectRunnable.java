/*
 * Posted one second after the first server connects: picks a random collected url as the login
 * server, stores its name and index, logs it and calls welcome.requestServer.
 */
package cn.galvizo.ui;

import android.util.Log;

import cn.galvizo.AppConfig;

import java.util.Iterator;

/**
 * 从候选服务器中随机选取登录服务器的函数实现类
 */
final class ServerSelectRunnable implements Runnable {
    final ServerSpeedTestThread thread;

    ServerSelectRunnable(final ServerSpeedTestThread thread) {
        this.thread = thread;
    }

    @Override
    final public void run() {

        // With 3 urls, Math.random()*3 lies in [0,3) and the cast yields 0, 1 or 2.
        final int index = (int) (Math.random() * (double) AppConfig.serverUrls.size());
        AppConfig.loginServerName = (String) AppConfig.serverUrls.get(index);
        AppConfig.loginServerIndex = index;

        final Iterator iterator = AppConfig.serverUrls.iterator();
        while (iterator.hasNext()) {
            final String str = "url:    " + (String) iterator.next();
        }
        Log.e("CBlockWelcome", "CGlobal.g_strLoginServerName:    " + AppConfig.loginServerName);
        thread.welcome.requestServer();
    }

}
