/*
 * Click handler that flips the quote block's menuShown flag and shows or hides the menu grid to
 * match.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteToggleClickListener implements View.OnClickListener {
	final CBlockQuoteL2 quote;

	QuoteToggleClickListener(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		// The flag is flipped before showMenuGrid so the grid receives the new state; for example,
		// false becomes true and the grid is shown.
		boolean shown = this.quote.menuShown = !this.quote.menuShown;
		// the frame position is read but not passed on
		this.quote.m_frame.getRight();
		view.getWidth();
		this.quote.m_frame.getBottom();
		this.quote.showMenuGrid(shown);
		view.setPressed(false);
	}
}
