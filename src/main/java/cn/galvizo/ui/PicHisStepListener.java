package cn.galvizo.ui;

import android.view.View;

/**
 * Closes the menu and, on a history chart block, shows its indicator dialog.
 */
final class PicHisStepListener implements View.OnClickListener {
    final CBlockGoods goods;

    PicHisStepListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        // On any other block type the click only closes the menu.
        if (goods instanceof CBlockPicHis) {
            ((CBlockPicHis) goods).showIndicatorDialog();
        }
    }
}
