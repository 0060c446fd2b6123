/*
 * Button callback that closes the dialog it is attached to; the stored block is kept but never
 * read by the click.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 回调函数类
 */

final class RegisterCancelListener implements DialogInterface.OnClickListener {
    final CBlock block;

    RegisterCancelListener(final CBlock block) {
        this.block = block;
    }

    @Override
    final public void onClick(final DialogInterface dialog, final int id) {
        // Only closes the dialog.
        dialog.dismiss();
    }

}
