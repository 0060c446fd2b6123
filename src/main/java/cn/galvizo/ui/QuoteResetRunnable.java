/*
 * Runnable that hides the Level-2 quote block's progress indicator, resets its title, and requests
 * a new layout and redraw.
 */
package cn.galvizo.ui;

final class QuoteResetRunnable implements Runnable {
	final CBlockQuoteL2 quote;

	QuoteResetRunnable(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void run() {
		this.quote.dismissPro(false);
		this.quote.ReSetTitle();
		this.quote.requestLayout();
		this.quote.invalidate();
	}
}
