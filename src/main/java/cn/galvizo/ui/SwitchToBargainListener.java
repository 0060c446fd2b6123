/*
 * Shows the current goods in a CBlockBargain. The goods block is reused if it already is one;
 * otherwise a cstock_bargain block is switched in with the same back block. The block gets the
 * goods, orientation 1 and its content view, and takes over state from the old block. Only then is
 * the old block torn down and the new one added.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**
 * Switches the current goods to the bargain block.
 */
final class SwitchToBargainListener implements View.OnClickListener {
    final CBlockGoods goods;

    SwitchToBargainListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        CBlockBargain block;

        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        // When the goods block is already a bargain block, the same object is both the source and
        // the target of copyStateTo.
        if (goods instanceof CBlockBargain) {
            block = (CBlockBargain) goods;
        } else {
            block = (CBlockBargain) CBlockGoods.SwitchBlock(R.layout.cstock_bargain,
                    R.id.c_block);
            block.setBackBlock(goods.m_blockBack);
        }
        block.SetGoods(goods.m_goods);
        block.setOrientation(1);
        block.SetContentView();
        goods.copyStateTo(block);
        // BeforeDelete runs only after copyStateTo has handed state to the new block.
        goods.BeforeDelete();
        goods.AddBlock(block);
    }
}
