package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the Jbm block of the goods.
 */
final class GoodsActionJListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsActionJListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        // Delegates entirely to the goods block; the menu is left as it is.
        goods.openJbmBlock();
    }
}
