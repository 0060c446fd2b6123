/*
 * Cancel handler for the overwrite confirmation built by ConfirmOverwriteClickListener; it closes
 * the dialog when one is given and changes no favorites state.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 确认覆盖对话框取消按钮点击监听器。
 * 直接关闭对话框，不执行任何操作。
 */
final class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmOverwriteClickListener parent;

    ConfirmCancelClickListener(ConfirmOverwriteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
    }
}
