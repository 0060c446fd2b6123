/*
 * Dialog button handler that calls the block's gotoSystem whichever button id is passed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 回调函数类
 */

final class DialogSystemListener implements DialogInterface.OnClickListener {
    final CBlock block;

    DialogSystemListener(final CBlock block) {
        this.block = block;
    }

    @Override
    final public void onClick(final DialogInterface dialog, final int id) {
        block.gotoSystem();
    }

}
