package com.alnozo.ui;

/**
 * Polling loop: each run fetches the chat and schedules itself again in 2000 ms, until polling is
 * set false.
 */
final class YouAndMeRefreshRunnable implements Runnable {
    final HYYouAndMe me;

    YouAndMeRefreshRunnable(HYYouAndMe me) {
        this.me = me;
    }

    @Override
    public final void run() {
        if (this.me.polling) {
            this.me.startRefreshData(this.me.chatUrl);
            this.me.uiHandler.postDelayed(this.me.pollTask, 2000L);
        }
    }
}
