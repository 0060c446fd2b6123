/*
 * Dialog button handler that only resets the static CBlock.m_bdialogIsShow flag to false, for any
 * button.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final CBlock block;

    DialogDismissListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlock.m_bdialogIsShow = false;
    }
}
