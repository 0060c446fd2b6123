/*
 * Confirm handler for the overwrite dialog: it closes the dialog, then reaches the block through
 * the parent listener's owner to start building the upload string.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 确认覆盖对话框确定按钮点击监听器。
 * 关闭对话框，调用 buildUploadString()。
 */
final class ConfirmOkClickListener implements DialogInterface.OnClickListener {
    final ConfirmOverwriteClickListener parent;

    ConfirmOkClickListener(ConfirmOverwriteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
        parent.owner.buildUploadString();
    }
}
