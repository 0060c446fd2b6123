/*
 * Closes the goods menu if it is open and clears the sub title bar. It then switches in a
 * cstock_grid block and adds it for the goods' sub type and name with action 42.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**
 * Opens a CBlockGrid for the goods' sub type and name with action 42.
 */
final class GridOpenListener implements View.OnClickListener {
    final CBlockGoods goods;

    GridOpenListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        // SwitchBlock returns the block placed in c_block, and the cast relies on cstock_grid's
        // block being a CBlockGrid.
        CBlockGrid block = (CBlockGrid) CBlockGoods.SwitchBlock(R.layout.cstock_grid,
                R.id.c_block);
        block.setupBlockDefault(goods.m_blockBack, goods.subType,
                goods.subName, (short) 42);
        goods.AddBlock(block);
    }
}
