/*
 * Forwards a stock picked in a list to the multi-stock group: one StockQuote built from the code
 * and name goes to each current and history view that exists.
 */
package com.alnozo.ui;

import cn.galvizo.data.StockQuote;

final class BargainGoodsListener implements OnStockSelectedListener {
	final CBlockMultiStockGroup group;

	BargainGoodsListener(CBlockMultiStockGroup paramCBlockMultiStockGroup) {
		this.group = paramCBlockMultiStockGroup;
	}

	public final void onStockSelected(int paramInt, String paramString) {
		StockQuote goods = new StockQuote(paramInt, (paramString == null ? ""
				: paramString));
		if (this.group.curSmallQuote1 != null){
			this.group.curSmallQuote1.SetGoods(goods);
		}

		if (this.group.curChart1 != null) {
			this.group.curChart1.SetGoods(goods);
			// Tab 0 owns curChart1 and tab 1 owns picHis1, so only the visible one starts its
			// socket.
			if ((this.group.tabBar != null)
					&& (this.group.tabBar.getSelectedIndex() == 0)) {
				this.group.curChart1.StartSocket();
			}

		}

		if (this.group.hisSmallQuote1 != null) {
			this.group.hisSmallQuote1.SetGoods(goods);
		}

		if (this.group.picHis1 != null) {
			this.group.picHis1.SetGoods(goods);
			if ((this.group.tabBar != null)
					&& (this.group.tabBar.getSelectedIndex() == 1))
				this.group.picHis1.StartSocket();

		}
	}
}
