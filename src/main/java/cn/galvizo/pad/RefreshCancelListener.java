package cn.galvizo.pad;

import android.content.DialogInterface;

/**
 * When the dialog is cancelled, for instance with the back key, aborts the pending update through
 * stock.cancelUpdate.
 */
final class RefreshCancelListener implements DialogInterface.OnCancelListener
{
	final CStock stock;

	RefreshCancelListener(CStock stock)
	{
		super();
		this.stock = stock;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		this.stock.cancelUpdate();
	}
}
