/*
 * Dialog button handler that only clears the shared CBlock.m_bdialogIsShow flag; the dialog and
 * button arguments are ignored.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final CBlock block;

    DialogConfirmListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlock.m_bdialogIsShow = false;
    }
}
