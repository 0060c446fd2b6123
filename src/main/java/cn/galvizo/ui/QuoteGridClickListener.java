/*
 * Click handler that replaces the Level-2 quote view with a stock grid block. It clears the
 * sub-title bar and switches the c_block area to a CBlockGrid. It then configures the grid with
 * the quote's back block, subType and subName before adding it.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

final class QuoteGridClickListener implements View.OnClickListener {
	final CBlockQuoteL2 quote;

	QuoteGridClickListener(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		if (this.quote.menuShown) {
			this.quote.menuShown = true;
			this.quote.toggleMenuGrid(this.quote.menuShown);
		}

		this.quote.clearSubTitleBar();

		CBlockGrid grid = (CBlockGrid) CBlockQuoteL2.SwitchBlock(
				R.layout.cstock_grid, R.id.c_block);
		grid.setupBlockDefault(this.quote.m_blockBack,
				this.quote.subType, this.quote.subName, ((short) 42));

		CBlockQuoteL2.AddBlock(grid);

		// Clears the pressed look on the clicked view.
		view.setPressed(false);
	}
}
