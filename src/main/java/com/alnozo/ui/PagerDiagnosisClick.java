/*
 * Opens diagnosis for the pager's stock. With a goods list, the whole list goes as an array with
 * the selected index; otherwise a single quote is built from goods, which must then be non-null.
 */
package com.alnozo.ui;

import android.view.View;

import cn.galvizo.data.StockQuote;
import cn.galvizo.ui.CBlockDiagnosis;

final class PagerDiagnosisClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerDiagnosisClick(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}

	public final void onClick(View paramView) {
		if (this.pager.goodsList != null) {
			CBlockDiagnosis.openForGoodsList(pager.getContext(),
					(StockQuote[]) this.pager.goodsList.toArray(new StockQuote[0]), this.pager.selectedIndex);
		} else {
			CBlockDiagnosis.openForGoods(pager.getContext(),
					new StockQuote(this.pager.goods.code, this.pager.goods.name));
		}
	}
}
