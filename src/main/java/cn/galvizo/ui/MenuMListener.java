/*
 * Each click asks the shared goods block to open its history chart block; nothing else is changed
 * here.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the history chart block.
 */
final class MenuMListener implements View.OnClickListener {
    final CBlockGoods goods;

    MenuMListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        goods.openPicHisBlock();
    }
}
