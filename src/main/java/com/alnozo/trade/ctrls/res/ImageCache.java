package com.alnozo.trade.ctrls.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alnozo.trade.main.CTrade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Menu images of the trade screens, listed in update.xml by image id and url. The index (id=url
 * lines) and the downloaded images are kept in the app's files dir (trade_images); an image not
 * yet on disk is fetched in the background and is available from then on.
 */
public final class ImageCache {
	private static ImageCache instance = null;
	private final Hashtable urls = new Hashtable();
	private final Hashtable bitmaps = new Hashtable();
	private final Hashtable loading = new Hashtable();

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	private static File dir() {
		Context context = (CTrade.m_instance != null) ? CTrade.m_instance.getContext() : null;
		if (context == null) {
			return null;
		}
		File d = new File(context.getFilesDir(), "trade_images");
		if (!d.exists()) {
			d.mkdirs();
		}
		return d;
	}

	/**
	 * Forgets the listed images before a new update list is read.
	 */
	public final synchronized void reset() {
		urls.clear();
		bitmaps.clear();
	}

	public final synchronized void addImage(int id, String url) {
		if (url == null) {
			return;
		}
		Integer key = Integer.valueOf(id);
		if (!url.equals(urls.get(key))) {
			bitmaps.remove(key);
			File d = dir();
			if (d != null) {
				new File(d, id + ".png").delete();
			}
		}
		urls.put(key, url);
		saveIndex();
	}

	/**
	 * Reads the index saved by addImage.
	 */
	public final synchronized void loadIndex() {
		File d = dir();
		if (d == null) {
			return;
		}
		File f = new File(d, "index.txt");
		if (!f.exists()) {
			return;
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					try {
						urls.put(Integer.valueOf(line.substring(0, eq).trim()), line.substring(eq + 1).trim());
					} catch (NumberFormatException e) {
					}
				}
			}
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveIndex() {
		File d = dir();
		if (d == null) {
			return;
		}
		try {
			OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(new File(d, "index.txt")), "UTF-8");
			for (Enumeration e = urls.keys(); e.hasMoreElements();) {
				Object k = e.nextElement();
				w.write(k + "=" + urls.get(k) + "\n");
			}
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the image is in memory or on disk; a listed image not yet downloaded starts
	 * downloading and gives false.
	 */
	public final synchronized boolean hasImage(int id) {
		Integer key = Integer.valueOf(id);
		if (bitmaps.containsKey(key)) {
			return true;
		}
		File d = dir();
		if (d != null && new File(d, id + ".png").exists()) {
			return true;
		}
		if (urls.containsKey(key)) {
			download(id, (String) urls.get(key));
		}
		return false;
	}

	public final synchronized Bitmap getImage(int id) {
		Integer key = Integer.valueOf(id);
		Bitmap b = (Bitmap) bitmaps.get(key);
		if (b == null) {
			File d = dir();
			if (d != null) {
				File f = new File(d, id + ".png");
				if (f.exists()) {
					b = BitmapFactory.decodeFile(f.getAbsolutePath());
					if (b != null) {
						bitmaps.put(key, b);
					}
				}
			}
		}
		return b;
	}

	private void download(final int id, final String url) {
		final Integer key = Integer.valueOf(id);
		if (loading.containsKey(key)) {
			return;
		}
		final File d = dir();
		if (d == null) {
			return;
		}
		loading.put(key, url);
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30 * 1000);
					conn.setReadTimeout(30 * 1000);
					if (conn.getResponseCode() == 200) {
						InputStream in = conn.getInputStream();
						File tmp = new File(d, id + ".tmp");
						FileOutputStream out = new FileOutputStream(tmp);
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
						out.close();
						in.close();
						tmp.renameTo(new File(d, id + ".png"));
					}
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					synchronized (ImageCache.this) {
						loading.remove(key);
					}
				}
			}
		}).start();
	}
}
