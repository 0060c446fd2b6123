package cn.galvizo.pad;

import android.content.DialogInterface;

/**
 * Negative-button handler for AlertRunnable: it dismisses the dialog and then kills the app's own
 * process. A null dialog does neither.
 */
final class ExitClickListener implements DialogInterface.OnClickListener
{
	final AlertRunnable runnable;

	ExitClickListener(AlertRunnable runnable)
	{
		super();
		this.runnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		if (dialog != null)
		{
			dialog.dismiss();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
