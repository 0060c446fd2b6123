/*
 * Handles a click on the pager's stock info by testing that its goods exist, fail isOtcCode and
 * pass isShareB.
 */
package com.alnozo.ui;

import android.view.View;

import cn.galvizo.data.StockQuote;

final class PagerStockInfoClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerStockInfoClick(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void onClick(View paramView) {
		if ((this.pager.goods != null)
				&& (!StockQuote.isOtcCode(this.pager.goods.code))
				&& (this.pager.goods.isShareB())) {
		}
	}
}
