/*
 * Handles the update-flow codes posted by LoadDataRunnable and DownloadThread, on the looper of
 * the thread that created it. Code 0 starts the download. Code 1 toasts a failure and cancels the
 * update. Code 2 toasts and falls back to CStock.openUpdateUrl.
 */
package cn.galvizo.pad;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class StockHandler extends Handler
{
	final CStock stock;

	StockHandler(CStock stock)
	{
		super();
		this.stock = stock;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 0: 
			this.stock.startUpdateDownload();
			break;
		case 1: 
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(stock.getApplicationContext(),
					"获取服务器更新信息失败", 1).show();
			stock.cancelUpdate();
			break;
		case 2: 
			Toast.makeText(stock.getApplicationContext(),
					"直接安装出现问题, 正在启用网页下载...", 1).show();
			CStock.openUpdateUrl();
			break;
		}
	}
}
