/*
 * Each click steps the shared goods block on to the next goods and leaves the menu and sub title
 * bar as they are.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Switches to the next goods.
 */
final class RefreshRListener implements View.OnClickListener {
    final CBlockGoods goods;

    RefreshRListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View v) {
        goods.nextGoods();
    }
}
