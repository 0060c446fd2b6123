/*
 * Each click asks the goods block to open its history chart, passing period 12 as a byte.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the history chart with period 12.
 */
final class GoodsActionTwelveListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsActionTwelveListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        goods.openPicHistory((byte) 12);
    }
}
