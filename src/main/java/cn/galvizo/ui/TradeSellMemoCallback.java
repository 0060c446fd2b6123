package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.pad.CStock;

/**
 * Memo created by TradeSellListener; starts trade type 2 for the goods.
 */
final class TradeSellMemoCallback extends CBlockMemo {
    final TradeSellListener parent;

    TradeSellMemoCallback(TradeSellListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected final void onPrepare() {
        // Starts the trade for the goods held by the creating listener.
        CStock.instance.startTrade((byte) 2, parent.goods.m_goods);
    }
}
