package cn.galvizo.pad;

import android.content.DialogInterface;

/**
 * Any click exits the app through CStock.exitApp; nothing is retried here.
 */
final class RetryClickListener implements DialogInterface.OnClickListener
{
	final CStock stock;

	RetryClickListener(CStock stock)
	{
		super();
		this.stock = stock;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		CStock.exitApp();
	}
}
