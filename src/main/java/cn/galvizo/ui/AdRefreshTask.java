/*
 * Runnable, posted to the UI thread by AdTimerThread, that asks the shared BlockManager to request
 * its info; it does nothing while no manager exists.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class AdRefreshTask implements Runnable {
    final AdTimerThread thread;

    AdRefreshTask(AdTimerThread adTimerThread) {
        this.thread = adTimerThread;
    }

    @Override
    public final void run() {
        if (BlockManager.instance != null) {
            BlockManager.instance.requestBengbengInfo();
        }
    }
}
