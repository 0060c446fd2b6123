/*
 * Keeps a reference to a goods block, but onClick does nothing with it or with the view.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class NoOpClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    NoOpClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        // empty
    }
}
