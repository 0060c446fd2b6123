/*
 * Each click moves the goods block to the previous goods and leaves the menu and sub title bar as
 * they are.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Switches to the previous goods.
 */
final class SecondaryQListener implements View.OnClickListener {
    final CBlockGoods goods;

    SecondaryQListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        goods.prevGoods();
    }
}
