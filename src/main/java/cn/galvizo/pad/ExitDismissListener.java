package cn.galvizo.pad;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;

/**
 * When the dialog is dismissed, kills the current process only if AppConfig.exitOnDismiss is set;
 * otherwise dismissal has no further effect.
 */
final class ExitDismissListener implements DialogInterface.OnDismissListener
{
	final CStock stock;

	ExitDismissListener(CStock stock)
	{
		super();
		this.stock = stock;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		if (AppConfig.exitOnDismiss)
			android.os.Process.killProcess(android.os.Process.myPid());
	}
}
