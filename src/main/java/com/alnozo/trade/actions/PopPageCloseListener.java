/*
 * Button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

class PopPageCloseListener implements DialogInterface.OnClickListener {
    final EmMethod method;

    PopPageCloseListener(EmMethod method) {
        this.method = method;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A null dialog is skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
