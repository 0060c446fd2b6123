/*
 * Click handler that calls openPicCurDefault on the Level-2 quote block and then clears the
 * button's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteResetClickListener implements View.OnClickListener {
	final CBlockQuoteL2 quote;

	QuoteResetClickListener(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		quote.openPicCurDefault();
		view.setPressed(false);
	}
}
