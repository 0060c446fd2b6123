package com.alnozo.trade.actions;

import android.content.DialogInterface;

class PopPageCloseListener implements DialogInterface.OnClickListener {
    final EmMethod this$0;

    PopPageCloseListener(EmMethod emMethod) {
        this.this$0 = emMethod;
    }

    /**
     * The null check allows this handler to be called directly without a dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
