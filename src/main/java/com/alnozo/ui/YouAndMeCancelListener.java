/*
 * Negative-button handler that only dismisses the dialog, so the current session is not ended.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class YouAndMeCancelListener implements DialogInterface.OnClickListener {
    final YouAndMeItemClickListener outer;

    YouAndMeCancelListener(YouAndMeItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
