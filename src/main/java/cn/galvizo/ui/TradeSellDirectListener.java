/*
 * Starts trade type 2 on CStock.instance for the goods at once, with no menu handling,
 * verification or memo step.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.CStock;

/**
 * Starts trade type 2 for the goods.
 */
final class TradeSellDirectListener implements View.OnClickListener {
    final CBlockGoods goods;

    TradeSellDirectListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        CStock.instance.startTrade((byte) 2, goods.m_goods);
    }
}
