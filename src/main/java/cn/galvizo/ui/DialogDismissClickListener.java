/*
 * Dialog button handler that dismisses its dialog; unlike the flag-clearing listeners, it leaves
 * CBlock.m_bdialogIsShow unchanged.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    DialogDismissClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog turns the click into a no-op.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
