/*
 * Runnable that dismisses the DPTJ block's progress and resets its title. It then shows an
 * operation tip with the back block, 101, m_strOutofTest and the stored code and text. Last, it
 * redraws the tip view or the whole block.
 */
package cn.galvizo.ui;

final class RefreshTask implements Runnable {
	final CBlockDPTJ dptj;
	private final short tipCode;
	private final String tipText;

	RefreshTask(CBlockDPTJ blockDPTJ, short code, String txt) {
		this.dptj = blockDPTJ;
		this.tipCode = code;
		this.tipText = txt;
	}

	public final void run()
	{
		this.dptj.dismissPro(false);
		this.dptj.ReSetTitle();
		this.dptj.OperationTip(this.dptj.m_blockBack, 101, this.dptj.m_strOutofTest, tipCode, tipText);
		if (this.dptj.tip == null) {
			this.dptj.requestLayout();
			this.dptj.invalidate();
		} else {
			this.dptj.tip.invalidate();
		}
	}
}
