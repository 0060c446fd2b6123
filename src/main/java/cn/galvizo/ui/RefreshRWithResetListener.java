/*
 * Closes the goods menu if it is open and clears the sub title bar, then moves the goods block on
 * to the next goods.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Closes the menu and switches to the next goods.
 */
final class RefreshRWithResetListener implements View.OnClickListener {
    final CBlockGoods goods;

    RefreshRWithResetListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        goods.nextGoods();
    }
}
