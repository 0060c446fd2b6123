/*
 * Worker thread that downloads the file named by stockInfo's message, with progress shown in the
 * given dialog, and then installs it. A null result or any exception closes the dialog and posts
 * what=2 to stock.handler.
 */
package cn.galvizo.pad;

import android.app.ProgressDialog;
import android.os.Message;

import java.io.File;

final class DownloadThread extends Thread
{
	final CStock stock;
	private final ProgressDialog progressDialog;

	DownloadThread(CStock stock, ProgressDialog dialog)
	{
		super();
		this.stock = stock;
		this.progressDialog = dialog;
	}

	@Override
	public final void run()
	{
		try
		{
			File apkFile = CStock.downloadFile(
					this.stock.stockInfo.getMessage(), this.progressDialog);
			if (apkFile != null)
			{
				// Waits three seconds after a successful download before the dialog closes and
				// installation starts.
				Thread.sleep(3000L);

				this.progressDialog.dismiss();
				this.stock.installApk(apkFile);
			}
			else
			{
				this.progressDialog.dismiss();
				Message message = new Message();
				message.what = 2;
				this.stock.handler.sendMessage(message);
			}
		}
		catch (Exception error)
		{
			this.progressDialog.dismiss();
			Message message = new Message();
			message.what = 2;
			this.stock.handler.sendMessage(message);
		}
	}
}
