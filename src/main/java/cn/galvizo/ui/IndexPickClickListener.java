/*
 * On click, opens the goods pager on a fixed two-entry list of index quotes, starting at entry 0,
 * with the goods of the owner's index chart.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.data.StockQuote;

/**
 * 点击打开 大盘曲线
 */
final class IndexPickClickListener implements OnClickListener {
	final CBlockMenu owner;

	IndexPickClickListener(final CBlockMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		owner.showGoodsPager(owner.shIndexChart.GetGoods(), new StockQuote[] {
						new StockQuote(1, "上证指数"),
						new StockQuote(1399001, "深证成指") }, 0);
	}
}
