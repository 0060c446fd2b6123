/*
 * OK-button handler for NetworkErrorDialogTask's alert; pressing it only dismisses the dialog and
 * does nothing else.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    DismissClickListener(NetworkErrorDialogTask networkerrordialogtask) {
        this.task = networkerrordialogtask;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final NetworkErrorDialogTask task;
}
