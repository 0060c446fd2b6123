package cn.galvizo.pad;

import android.content.DialogInterface;

/**
 * Positive-button handler for AlertRunnable that only dismisses the dialog; the runnable reference
 * is never read.
 */
final class OkClickListener implements DialogInterface.OnClickListener
{
	final AlertRunnable runnable;

	OkClickListener(AlertRunnable runnable)
	{
		super();
		this.runnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		if (dialog != null)
			dialog.dismiss();
	}
}
