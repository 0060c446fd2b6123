/*
 * Dialog button handler that calls the block's goToTrade whichever button id is passed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * 回调函数类
 */

final class TradeConfirmListener implements DialogInterface.OnClickListener {
    final CBlock block;

    TradeConfirmListener(final CBlock block) {
        this.block = block;
    }

    @Override
    final public void onClick(final DialogInterface dialog, final int id) {
        block.goToTrade();
    }

}
