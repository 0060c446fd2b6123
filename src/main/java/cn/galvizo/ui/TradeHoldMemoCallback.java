/*
 * A CBlockMemo whose onPrepare starts trade type 0 on CStock.instance for the goods given when it
 * was built.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.pad.CStock;

/**
 * Memo that starts trade type 0 for the goods.
 */
final class TradeHoldMemoCallback extends CBlockMemo {
    final CBlockGoods goods;

    TradeHoldMemoCallback(CBlockGoods goods, Context context) {
        super(context);
        this.goods = goods;
    }

    @Override
    protected final void onPrepare() {
        CStock.instance.startTrade((byte) 0, goods.m_goods);
    }
}
