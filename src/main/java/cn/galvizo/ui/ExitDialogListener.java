/*
 * Dialog button handler that closes the dialog and then exits the whole app through
 * CStock.exitApp.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.pad.CStock;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    ExitDialogListener(CBlock block) {
        this.block = block;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        CStock.exitApp();
    }
    final CBlock block;
}
