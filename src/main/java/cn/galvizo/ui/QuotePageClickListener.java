/*
 * Click handler that calls openQuoteL2 on the Level-2 quote block and then clears the button's
 * pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuotePageClickListener implements View.OnClickListener {
	final CBlockQuoteL2 quote;

	QuotePageClickListener(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		quote.openQuoteL2();
		view.setPressed(false);
	}
}
