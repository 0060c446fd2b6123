/*
 * Button callback that closes whichever dialog it is attached to, using dismiss rather than
 * cancel.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 回调函数类
 */

final class TradeCancelListener implements DialogInterface.OnClickListener {
    final CBlock block;

    TradeCancelListener(final CBlock block) {
        this.block = block;
    }

    @Override
    final public void onClick(final DialogInterface dialog, final int id) {
        // Only closes the dialog; the block is unused.
        dialog.dismiss();
    }

}
