package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the quote view of the goods.
 */
final class GoodsActionOListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsActionOListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        // Delegates entirely to the goods block; the menu is left as it is.
        goods.openQuote();
    }
}
