/*
 * Opens the index pager from the menu's index chart, passing the goods that chart holds and the
 * two index quotes, with the pager starting on the second quote.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.data.StockQuote;

/**
 * 点击打开 大盘曲线
 */
final class SzIndexPickClickListener implements OnClickListener {
	final CBlockMenu owner;

	SzIndexPickClickListener(final CBlockMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		// Same pair of quotes, but opens at index 1, the Shenzhen index.
		owner.showGoodsPager(owner.szIndexChart.GetGoods(), new StockQuote[] {
						new StockQuote(1, "上证指数"),
						new StockQuote(1399001, "深证成指") }, 1);
	}
}
