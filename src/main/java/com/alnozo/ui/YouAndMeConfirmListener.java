/*
 * Positive-button handler for the leave-page dialog: it ends the session at the chatUrl of the
 * screen that owns the item listener.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class YouAndMeConfirmListener implements DialogInterface.OnClickListener {
    final YouAndMeItemClickListener outer;

    YouAndMeConfirmListener(YouAndMeItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.outer.me.endSession(this.outer.me.chatUrl);
    }
}
