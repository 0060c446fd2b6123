package cn.galvizo.pad;

import cn.galvizo.BlockManager;

/**
 * Asks BlockManager for roll info, but only when stock.checkRefreshNeeded reports that a refresh
 * is due.
 */
final class StartupRunnable implements Runnable
{
	final CStock stock;

	StartupRunnable(CStock stock)
	{
		super();
		this.stock = stock;
	}

	@Override
	public final void run()
	{
		if (this.stock.checkRefreshNeeded())
			BlockManager.instance.requestRollInfo();
	}
}
