/*
 * Persists each cached object as its own file, named by its key, inside a directory picked once at
 * construction, and uses the caller's Codec to write and read the bytes. The constructor chooses
 * between external storage and the app cache directory and creates the folder. get and put are
 * synchronized on the store, so reads and writes through one instance never interleave. I/O
 * failures are printed and swallowed, so a failed get returns null and a failed put leaves nothing
 * to report.
 */
package cn.galvizo.cache;

import android.content.Context;
import android.os.Environment;

import cn.galvizo.cache.codec.Codec;
import cn.galvizo.pad.CStock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存操作类
 *
 */
public final class FileCacheStore extends CacheStore {
	
	/**
	 * Absolute directory path ending in "/eStock/" plus the caller's folder name; each key is
	 * appended to it as a file name.
	 */
	private String cacheDir;
	private boolean useExternalStorage = true;

	/**
	 * External storage is used only when CStock.isSdCardMounted() reports true.
	 */
	public FileCacheStore(Context context, String cacheDir){

		this(context, cacheDir, CStock.isSdCardMounted());

	}
	
	public FileCacheStore(Context context, String cacheDir, boolean userExternalStorage){

		this.useExternalStorage = userExternalStorage;
		
		this.cacheDir = this.createCacheDir(context, cacheDir);

	}

	/**
	 * basePath starts empty, so a skipped or failing external lookup leaves it empty and selects
	 * the app cache directory instead. For example, cacheDir "img" with external storage gives
	 * "<external root>/eStock/img". The result of mkdirs is ignored, so an existing directory is
	 * fine.
	 */
	private String createCacheDir(Context context, String cacheDir) {

		String basePath = "";

		if (useExternalStorage) {
			try {
				basePath += Environment.getExternalStorageDirectory().getAbsolutePath();
			} catch (Exception e) {
			}
		}

		// 手机与机卡
		if (basePath == null || basePath.equals("")) {
			basePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
		}

		// 取eStock二级文件夹
		String fullPath = basePath + "/eStock" + "/" + cacheDir;

		// 如果没有，自动创建该二级目录
		File file = new File(fullPath);

		file.mkdirs();

		return fullPath;
	}

	@Override
	public synchronized Object get(String cacheKey, Codec codec) {
		
		Object data = null;

		String FPN = cacheDir + "/" + cacheKey;

		File cacheFile = new File(FPN);
		
		BufferedInputStream bis = null;
		try {
			// A missing file returns null without calling the codec; runtime exceptions thrown by
			// the codec are not caught here.
			if (cacheFile.exists()) {
				bis = new BufferedInputStream(new FileInputStream(cacheFile));
				data = codec.decode(bis);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}

		return data;
	}

	@Override
	public synchronized void put(String cacheKey, Object data, Codec codec) {

		String FPN = cacheDir + "/" + cacheKey;

		File cacheFile = new File(FPN);
		BufferedOutputStream bos = null;

		try {
			// createNewFile does nothing if the file already exists, and FileOutputStream then
			// truncates it, so a put always replaces the previous content.
			cacheFile.createNewFile();
			cacheFile.deleteOnExit();
			bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
			codec.encode(bos, data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing flushes the buffered bytes to the file; a failure while closing is ignored.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
