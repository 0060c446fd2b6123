/*
 * Runnable that dismisses the DPTJ block's progress and resets its title. It then redraws the tip
 * view if present, or else lays out and redraws the whole block.
 */
package cn.galvizo.ui;

final class RedrawTask implements Runnable {
	final CBlockDPTJ dptj;

	RedrawTask(CBlockDPTJ blockDPTJ) {
		this.dptj = blockDPTJ;
	}

	public final void run()
	{
		this.dptj.dismissPro(false);
		this.dptj.ReSetTitle();
		if (this.dptj.tip == null) {
			this.dptj.requestLayout();
			this.dptj.invalidate();
		} else {
			this.dptj.tip.invalidate();
		}
	}
}
