/*
 * Handles a tap on a search result. In fuzzy-match mode, it stores the tapped index and rebuilds
 * the list. Otherwise, it converts every MenuOption result into a StockQuote built from its id and
 * label. When the block is not closed, it opens a goods pager at the tapped item over the current
 * block. When it is closed, it opens a diagnosis view for the list at that position.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.BlockManager;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockQuote;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockSearch search;

	SearchItemClickListener(CBlockSearch search) {
		this.search = search;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!this.search.fuzzyMatch) {
			if (!this.search.closed) {
				// Records the tapped position before the pager opens.
				this.search.extraState = position;

				int len = this.search.searchItems == null ? 0
						: this.search.searchItems.length;
				StockQuote[] goods = new StockQuote[len];
				for (int i = 0; i < len; i++) {
					MenuOption opt = this.search.searchItems[i];
					goods[i] = new StockQuote(opt.id, opt.label);
					// Only this path copies the option's hint into the quote's summary.
					goods[i].summary = opt.hint;
				}

				this.search.OnGoodsPager(
						BlockManager.instance.currentBlock,
						new StockQuote(this.search.searchItems[position].id,
								this.search.searchItems[position].label),
						goods, position);
			} else if (this.search.searchItems[position] != null) {
				int len = this.search.searchItems == null ? 0
						: this.search.searchItems.length;
				StockQuote[] goods = new StockQuote[len];
				for (int i = 0; i < len; i++) {
					MenuOption opt = this.search.searchItems[i];
					goods[i] = new StockQuote(opt.id, opt.label);
				}

				// Opens the diagnosis on the full converted list, positioned at the tapped item.
				CBlockDiagnosis.openForGoodsList(this.search.getContext(),
						goods, position);
			}
		} else {
			// Fuzzy mode stays in this block: the selected index drives the next SetContentView.
			this.search.selectedIndex = position;
			this.search.SetContentView();
		}
	}
}
