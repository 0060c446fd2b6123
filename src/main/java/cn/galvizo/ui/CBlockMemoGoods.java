package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.pad.CStock;

final class CBlockMemoGoods extends CBlockMemo {
    final CBlock block;

    CBlockMemoGoods(CBlock owner, Context context) {
        super(context);
        this.block = owner;
    }

    @Override
    protected final void onPrepare() {
        // Sets page 0 to this block's goods before the memo is prepared.
        CStock.instance.setGoodsPage((byte) 0, this.block.m_goods);
    }
}
