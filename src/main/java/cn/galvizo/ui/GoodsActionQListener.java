/*
 * Closes the goods menu if it is open and clears the sub title bar, then steps the shared
 * CBlockGoods back to the previous goods.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Closes the menu and switches to the previous goods.
 */
final class GoodsActionQListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsActionQListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        goods.prevGoods();
    }
}
