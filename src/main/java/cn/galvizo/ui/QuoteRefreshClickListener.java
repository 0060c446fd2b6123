/*
 * Click handler that calls openOrderCount on the Level-2 quote block and then clears the button's
 * pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteRefreshClickListener implements View.OnClickListener {
	final CBlockQuoteL2 quote;

	QuoteRefreshClickListener(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		this.quote.openOrderCount();
		view.setPressed(false);
	}
}
