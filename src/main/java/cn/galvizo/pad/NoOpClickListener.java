package cn.galvizo.pad;

import android.content.DialogInterface;

/**
 * Button handler with an empty body, for buttons whose only job is the dialog's own automatic
 * dismissal.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener
{
	final CStock stock;

	NoOpClickListener(CStock stock)
	{
		super();
		this.stock = stock;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
	}
}
