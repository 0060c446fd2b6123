/*
 * Reports a recommend-friends result. It hides the progress indicator, and when a message is
 * present it shows the message in an alert and clears the friends input.
 */
package com.alnozo.ui;

final class RecommendResultRunnable extends Object implements Runnable {
    final HYSystemRecommendFriends friends;
    private final String message;

    RecommendResultRunnable(HYSystemRecommendFriends friends, String message) {
        this.friends = friends;
        this.message = message;
    }

    @Override
    public final void run() {
        this.friends.dismissPro(false);

        // A null message only hides the progress indicator and leaves the input as typed.
        if (this.message != null) {
            this.friends.ShowAlert("温馨提示", this.message, "确定");
            if (this.friends.friendsEdit != null) {
                this.friends.friendsEdit.setText("");
            }
        }
    }
}
