/*
 * Builds stock.stockInfo and reports the result through stock.handler. It posts what=0 on success,
 * which the handler turns into the download step, and what=1 on any exception.
 */
package cn.galvizo.pad;

import android.os.Message;

public final class LoadDataRunnable implements Runnable
{
	final CStock stock;

	public LoadDataRunnable(CStock stock)
	{
		super();
		this.stock = stock;
	}

	@Override
	public final void run()
	{
		try
		{ 
			this.stock.stockInfo = this.stock.createStockInfo();
			Message message = new Message();
			message.what = 0;
			this.stock.handler.sendMessage(message);
		} catch (Exception localException)
		{
			Message message = new Message();
			message.what = 1;
			this.stock.handler.sendMessage(message);
		}
	}
}
