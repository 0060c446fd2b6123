/*
 * While bRunning stays true, polls for incoming messages and reposts the YouAndMeRefreshFun
 * runnable after 2000 ms; once bRunning is false, a run does nothing.
 */
package com.alnozo.ui;

final class YouAndMeRefreshRunnable implements Runnable {
    final HYYouAndMe me;

    YouAndMeRefreshRunnable(HYYouAndMe me) {
        this.me = me;
    }

    @Override
    public final void run() {
        if (this.me.bRunning) {
            HYYouAndMe.requestIncomingMessages(this.me, this.me.chatUrl);
            this.me.refreshHandler.postDelayed(this.me.YouAndMeRefreshFun, 2000L);
        }
    }
}
