/*
 * Row click in a CBlockGrid list: the position is clamped into the list, the grid, home and
 * current-block sockets are stopped, and the chosen quote opens in OnGoodsPager together with the
 * whole items array.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.BlockManager;
import cn.galvizo.data.StockQuote;

/**
 * 行点击：停止所有行情连接，并为所选股票打开 OnGoodsPager。
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final CBlockGrid grid;
	private final StockQuote[] items;

	GridItemClickListener(CBlockGrid grid, StockQuote[] items) {
		this.grid = grid;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// The list position is reduced by one and then clamped: 0 becomes 0, and 6 with 3 list
		// items becomes 2. With an empty list the result is -1.
		position--;
		if (position < 0) {
			position = 0;
		}
		if (position >= grid.mListItems.size()) {
			position = grid.mListItems.size() - 1;
		}
		grid.mDefaultSel = position;
		grid.mSelectedIndex = position;

		// Every quote connection is stopped before the detail page opens.
		grid.StopSocket();
		CBlockGrid.stopHomeSocket();
		if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
			BlockManager.instance.currentBlock.StopSocket();
		}

		// Selections outside the items array open nothing.
		if (grid.mSelectedIndex >= 0 && grid.mSelectedIndex < items.length) {
			StockQuote stock = items[grid.mSelectedIndex];
			// The detail page receives a new StockQuote built from only the code and name, plus
			// the items array and index for paging.
			StockQuote stockQuote = new StockQuote(stock.code, stock.name);
			grid.OnGoodsPager(grid, stockQuote, items, grid.mSelectedIndex);
		}
	}
}
