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
        // Opens the trade page (order type 0) for this block's goods once the trade login memo is prepared.
        CStock.instance.startTrade((byte) 0, this.block.m_goods);
    }
}
