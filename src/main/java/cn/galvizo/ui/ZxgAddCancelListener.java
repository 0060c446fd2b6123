/*
 * Cancel callback for the CBlockAddZXG dialog; it dismisses owner.dialog, so that field must be
 * set before the button can be clicked.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 对话框关闭点击监听器。
 * 点击后关闭 owner.dialog。
 */
final class ZxgAddCancelListener implements DialogInterface.OnClickListener {
    final CBlockAddZXG owner;

    ZxgAddCancelListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the owner's stored dialog, not the dialog passed to the callback.
        owner.dialog.dismiss();
    }
}
