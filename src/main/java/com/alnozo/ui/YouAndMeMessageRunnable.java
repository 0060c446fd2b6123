/*
 * Appends the stored reply to the chat list and scrolls to its end.
 */
package com.alnozo.ui;

final class YouAndMeMessageRunnable implements Runnable {
    final HYYouAndMe me;

    YouAndMeMessageRunnable(HYYouAndMe me) {
        this.me = me;
    }

    @Override
    public final void run() {
        // Sex code "0" labels the sender 他; any other value uses 她.
        if (this.me.m_strCurSex.equals("0")) {
            HYYouAndMe.addReceivedMessage(this.me, this.me.replyContent, "他");
        } else {
            HYYouAndMe.addReceivedMessage(this.me, this.me.replyContent, "她");
        }

        this.me.chatAdapter.notifyDataSetChanged();
        this.me.chatList.setSelection(this.me.chatMessages.size());
    }
}
