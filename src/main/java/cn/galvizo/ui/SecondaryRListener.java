/*
 * Each click moves the goods block to the next goods and leaves the menu and sub title bar as they
 * are.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Switches to the next goods.
 */
final class SecondaryRListener implements View.OnClickListener {
    final CBlockGoods goods;

    SecondaryRListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        goods.nextGoods();
    }
}
