/*
 * Click handler that opens the history chart from the Level-2 quote block with byte argument 2,
 * then clears the button's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteSortClickListener implements View.OnClickListener {

	final CBlockQuoteL2 quote;

	QuoteSortClickListener(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void onClick(View view) {
		this.quote.openPicHistory(((byte) 2));
		view.setPressed(false);
	}

}
