/*
 * Shows the current goods in a CBlockDPTJ. The goods block is reused if it already is one;
 * otherwise a cstock_dptj block is switched in with the same back block. The block gets the goods
 * and the old block's state before the old block is torn down and the new one added.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**
 * Switches the current goods to the DPTJ block.
 */
final class SwitchToDptjListener implements View.OnClickListener {
    final CBlockGoods goods;

    SwitchToDptjListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        CBlockDPTJ block;

        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        if (goods instanceof CBlockDPTJ) {
            block = (CBlockDPTJ) goods;
        } else {
            block = (CBlockDPTJ) CBlockGoods.SwitchBlock(R.layout.cstock_dptj,
                    R.id.c_block);
            block.setBlockBack(goods.m_blockBack);
        }
        block.SetGoods(goods.m_goods);
        goods.copyStateTo(block);
        goods.BeforeDelete();
        goods.AddBlock(block);
    }
}
