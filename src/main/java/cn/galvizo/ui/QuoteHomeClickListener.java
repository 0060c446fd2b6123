/*
 * Click handler that sends the Level-2 quote block back to its home page through OnHomePage.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteHomeClickListener implements View.OnClickListener {
	final CBlockQuoteL2 quote;

	QuoteHomeClickListener(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		quote.OnHomePage();
	}
}
