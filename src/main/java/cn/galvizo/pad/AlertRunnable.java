/*
 * Shows one non-cancelable two-button alert through the dialog slot shared on CStock, and does
 * nothing while that dialog is already visible. The positive button only dismisses it; the
 * negative button dismisses it and ends the process.
 */
package cn.galvizo.pad;

import android.app.AlertDialog;

final class AlertRunnable implements Runnable
{
	final CStock stock;
	private final String message;
	private final String title;
	private final String positiveText;
	private final String negativeText;

	AlertRunnable(CStock stock, String message, String title, 
			String pText, String nText)
	{
	  this.stock = stock;
	  this.message = message;
	  this.title = title;
	  positiveText = pText;
	  negativeText = nText;
	}

	@Override
	public final void run()
	{
		// The check here and the store into stock.alertDialog below together keep repeated posts
		// from stacking dialogs.
		if ((this.stock.alertDialog == null)
				|| (!this.stock.alertDialog.isShowing()))
		{
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
					CStock.instance);
			alertBuilder
			  .setMessage(this.message)
			  .setTitle(this.title)
			  .setCancelable(false)
			  .setPositiveButton(this.positiveText, new OkClickListener(this))
			  .setNegativeButton(negativeText, new ExitClickListener(this));
			this.stock.alertDialog = alertBuilder.create();
			this.stock.alertDialog.show();
		}
	}
}
