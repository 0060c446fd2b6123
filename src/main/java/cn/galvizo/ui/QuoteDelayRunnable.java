/*
 * Runnable that asks the Level-2 quote block to show memo 219 with empty text.
 */
package cn.galvizo.ui;

final class QuoteDelayRunnable implements Runnable {
	final CBlockQuoteL2 quote;

	QuoteDelayRunnable(CBlockQuoteL2 quote) {
		this.quote = quote;
	}

	@Override
	public final void run() {
		this.quote.showMemo(219, "");
	}
}
