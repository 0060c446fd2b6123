/*
 * Dialog button handler: for either button it stops polling, refreshes the current selection and
 * then dismisses the dialog.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener {
    final HYYouAndMe me;

    ClearConfirmListener(HYYouAndMe me) {
        this.me = me;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.me.stopPolling();
        this.me.refreshSelection();
        dialog.dismiss();
    }
}
