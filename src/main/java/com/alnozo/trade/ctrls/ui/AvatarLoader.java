/*
 * Shows a picture downloaded over HTTP. setRequestParams starts a worker thread that fetches the
 * resource host's "avatar" path with the given parameters appended and decodes the body. The
 * thread then posts the bitmap to the handler, so the view is updated on the thread that created
 * it.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.alnozo.trade.main.CTrade;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The user's picture on a trade page, fetched from the trade resource host with the request
 * parameters the page's script sets ("?token*<page>").
 */
public final class AvatarLoader extends ImageView
{
	/**
	 * Bound to the looper of the constructing thread; setImageBitmap runs there.
	 */
	private final Handler handler = new Handler();

	public AvatarLoader(Context context)
	{
		super(context);
	}

	public final void setRequestParams(final String params)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					HttpURLConnection conn = (HttpURLConnection) new URL(CTrade.RES_DOWNLOAD_HOST + "avatar" + params).openConnection();
					conn.setConnectTimeout(30 * 1000);
					conn.setReadTimeout(30 * 1000);
					// Any other status, an undecodable body or an exception leaves the current
					// image in place.
					if (conn.getResponseCode() == 200)
					{
						InputStream in = conn.getInputStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						if (bitmap != null)
						{
							handler.post(new Runnable()
							{
								public void run()
								{
									setImageBitmap(bitmap);
								}
							});
						}
					}
					conn.disconnect();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
}
