/*
 * Runnable that dismisses the bargain block's progress, resets its title, then relayouts and
 * redraws the block.
 */
package cn.galvizo.ui;

final class BargainRefreshTask implements Runnable
{
	final CBlockBargain block;
	BargainRefreshTask(CBlockBargain b)
	{
		block = b;
	}

	public final void run()
	{
		block.dismissPro(false);
		block.ReSetTitle();
		block.requestLayout();
		block.invalidate();
	}
}
