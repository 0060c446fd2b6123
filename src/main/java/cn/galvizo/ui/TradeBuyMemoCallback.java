package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.pad.CStock;

/**
 * Memo created by TradeBuyListener; starts trade type 1 for the goods.
 */
final class TradeBuyMemoCallback extends CBlockMemo {
    final TradeBuyListener parent;

    TradeBuyMemoCallback(TradeBuyListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected final void onPrepare() {
        // Starts the trade for the goods held by the creating listener.
        CStock.instance.startTrade((byte) 1, parent.goods.m_goods);
    }
}
