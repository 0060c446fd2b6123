/*
 * Closes the menu if it is open and goes on only when tradeVerify passes. With skipTradeMemo set,
 * trade type 1 starts at once. Otherwise a TradeBuyMemoCallback is set up with -1 and 201 and
 * asked for its data.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

/**
 * Starts trade type 1 for the goods, directly or after a memo.
 */
final class TradeBuyListener implements View.OnClickListener {
    final CBlockGoods goods;

    TradeBuyListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        if (goods.tradeVerify()) {
            if (AppConfig.skipTradeMemo) {
                CStock.instance.startTrade((byte) 1, goods.m_goods);
            } else {
                // The callback starts trade type 1 from its onPrepare, so the trade waits on the
                // memo.
                CBlockMemo memo = new TradeBuyMemoCallback(this,
                        goods.getContext());
                memo.setupMemo(goods, -1, 201, "");
                memo.RequestData();
            }
        }
    }
}
