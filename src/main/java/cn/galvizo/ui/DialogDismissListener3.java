package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 回调函数类
 */

final class DialogDismissListener3 implements DialogInterface.OnClickListener {
    final CBlock block;

    DialogDismissListener3(final CBlock block) {
        this.block = block;
    }

    @Override
    final public void onClick(final DialogInterface dialog, final int id) {
        // Only closes the dialog; the block is unused.
        dialog.dismiss();
    }

}
