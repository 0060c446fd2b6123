package cn.galvizo.pad;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses the dialog it was clicked on; the CStock it holds is never
 * read.
 */
final class CloseClickListener implements DialogInterface.OnClickListener
{
	final CStock stock;

	CloseClickListener(CStock stock)
	{
		super();
		this.stock = stock;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		if (dialog != null)
			dialog.dismiss();
	}
}
