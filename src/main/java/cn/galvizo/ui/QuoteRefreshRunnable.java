/*
 * Runnable that finishes a CBlockQuote refresh. It hides progress, then, if the block is attached
 * to a parent, resets the title and requests layout and redraw. If the block is detached, it
 * notifies the holder instead.
 */
package cn.galvizo.ui;

final class QuoteRefreshRunnable implements Runnable {
	final CBlockQuote quote;

	QuoteRefreshRunnable(CBlockQuote quote) {
		this.quote = quote;
	}

	@Override
	public final void run() {
		quote.dismissPro(false);
		if (quote.getParent() != null) {
			this.quote.ReSetTitle();
			this.quote.requestLayout();
			this.quote.invalidate();
		} else if (this.quote.holder != null) {
			this.quote.holder.onDone();
		}

		// Drops any further queued posts of this runnable from the block's handler.
		this.quote.m_handler.removeCallbacks(this);
	}
}
