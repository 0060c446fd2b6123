/*
 * Handles uncaught exceptions by collecting app, device and network details, formatting them with
 * the stack trace through CrashReportFormatter, writing the result to a file in the cache
 * directory and then killing the process. On a later call, uploadCachedCrash reads that file on a
 * new thread, gzips it, posts it as a multipart body and deletes the file. setContext must come
 * before uncaughtException or any file method, because the context supplies the cache directory,
 * the package manager and the connectivity service.
 */
package com.alnozo.trade.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

import com.alnozo.trade.network.NetworkChecker;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * 异常上报.
 * 
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	private static CrashReporter instance;
	Context context;
	/**
	 * The report fields are all filled in by uncaughtException. If a lookup throws partway, the
	 * later fields stay null when they are passed to the formatter.
	 */
	String errorType;
	String softwareVersion;
	String appName;
	String packageName;
	String osVersion;
	String phoneModel;// 手机型号
	String versionName;// 版本
	String channel;// 渠道
	String deviceId;// 设备唯一标识
	String productId; // 产品标识
	String networkType;

	private CrashReporter() {
	}

	public static synchronized CrashReporter getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new CrashReporter();
			return instance;
		}
	}

	/**
	 * 将日志压缩后以POST方式上传到服务器.
	 */
	static void postCrashLog(CrashReporter reporter, String url,
			String post_Data) {
		URL serverURL;
		HttpURLConnection connection = null;
		DataOutputStream dos = null;
		OutputStream os = null;
		try {
			String proxyHost = Proxy.getDefaultHost();

			// 非WIFI且有代理时经代理发送
			if (proxyHost != null && !isWifiConnected(reporter.context)) {
				serverURL = new URL("http://"
						+ proxyHost + ":" + Proxy.getDefaultPort());
				connection = (HttpURLConnection) serverURL
						.openConnection();
				connection.setRequestProperty("X-Online-Host", url.replace(
						"http://", ""));
			} else {
				serverURL = new URL(url);
				connection = (HttpURLConnection) serverURL
						.openConnection();
			}

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setReadTimeout(60000);
			connection.setConnectTimeout(60000);
			connection.setRequestMethod("POST");
			connection.addRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Charsert", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + "--FOO");

			// 拼装
			byte[] compressed = compress(new String(post_Data.getBytes(),
					"UTF-8").getBytes());
			// The buffer holds the compressed bytes plus 2048 bytes of room for the boundary
			// lines, and dataCount tracks how many bytes are used. Example: 500 compressed bytes
			// plus the 7-byte opening line and the 11-byte closing line means 518 bytes written
			// from a 2548-byte array.
			byte[] data = new byte[2048 + compressed.length];
			int dataCount = 0;
			String temp = new String(("--FOO" + "\r\n")
					.getBytes(), "UTF-8");
			byte[] tempByte = temp.getBytes();
			for (int i = 0; i < temp.getBytes().length; i++) {
				data[dataCount] = tempByte[i];
				dataCount++;
			}
			for (int i = 0; i < compressed.length; i++) {
				data[dataCount] = compressed[i];
				dataCount++;
			}
			// 拼装
			temp = new String(("\r\n").concat("--FOO").concat(
					"--\r\n").getBytes(), "UTF-8");
			tempByte = temp.getBytes();
			for (int i = 0; i < tempByte.length; i++) {
				data[dataCount] = tempByte[i];
				dataCount++;
			}
			os = connection.getOutputStream();
			dos = new DataOutputStream(os);
			dos.write(data, 0, dataCount);
			dos.close();

			// The response code only drives a console message; no result reaches the caller.
			if (connection.getResponseCode() == 200) {
				System.out.println("上传成功！");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleanup runs whether or not the upload threw.
		try {
			if (os != null) {
				os.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if gzip fails; postCrashLog then throws on compressed.length and its generic
	 * catch absorbs the exception.
	 */
	private static byte[] compress(byte[] str) {
		byte[] compressedBytes = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzout = new GZIPOutputStream(out);
			gzout.write(str);
			gzout.finish();
			gzout.close();
			compressedBytes = out.toByteArray();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return compressedBytes;
	}

	static boolean isWifiConnected(Context context) {
		// A device without wifi has no wifi NetworkInfo, which counts as not connected.
		NetworkInfo wifi = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	/**
	 * A fixed file name in the cache directory, shared by the writer in uncaughtException and by
	 * the read and delete methods.
	 */
	private String getCrashFilePath() {
		return context.getCacheDir() + "/bugErroor.txt";
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 上传缓存的日志文档.
	 */
	public final void uploadCachedCrash() {
		// Returns at once; reading, posting and deleting all happen on the new thread.
		new Thread(new UploadTask(this)).start();

	}

	/**
	 * 读取日志内容.
	 * 
	 * @return
	 */
	public final String readCrashLog() {
		// Lines are joined without separators, so "a\nb" comes back as "ab". Returns "" when there
		// is no file or on any error.
		String content = "";
		try {
			File file = new File(getCrashFilePath());
			if (file.isFile() && file.exists()) {

				InputStreamReader read = new InputStreamReader(
						new FileInputStream(file), "UTF-8");

				BufferedReader reader = new BufferedReader(read);
				String line;
				while ((line = reader.readLine()) != null) {
					content = content + line;
				}
				read.close();
			}
		} catch (Exception e) {
			content = "";
			e.printStackTrace();
		}
		return content;

	}

	/**
	 * 删除日志.
	 * 
	 * @return
	 */
	public final boolean deleteCrashLog() {
		// Returns true whenever the file existed, whatever delete() itself reports.
		boolean delete = false;
		File file = new File(getCrashFilePath());
		if (file.isFile() && file.exists()) {
			file.delete();
			delete = true;
		}
		return delete;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// All lookups share one try block, so a failure leaves every later field unset.
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), 0);
			this.appName = context.getPackageManager()
					.getApplicationLabel(info).toString();
			this.packageName = pi.packageName;
			this.osVersion = android.os.Build.VERSION.RELEASE;
			this.phoneModel = Build.MODEL;
			this.softwareVersion = "1.0.0";
			this.versionName = pi.versionName;
			// Length is tested before null, and an empty channel becomes "unknow".
			this.channel = AppConfig.channel.length() == 0 ? "unknow"
					: (AppConfig.channel == null ? "unknow" : AppConfig.channel);
			this.deviceId = CStock.instance.getImei();
			this.errorType = "android crash error";
			this.productId = String.valueOf(113);
			if (isWifiConnected(context)) {
				this.networkType = "WIFI";
			} else {

				this.networkType = new NetworkChecker(context).typeName;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String stack_trace = result.toString();

		String post_Data = "";
		try {
			// If formatting fails, the process is killed without writing any file.
			CrashReportFormatter formatter = new CrashReportFormatter();
			post_Data = formatter.format(this.appName, this.packageName, this.osVersion,
					this.phoneModel, this.softwareVersion, this.versionName,
					this.channel, this.deviceId, this.errorType, stack_trace,
					this.productId, this.networkType);
		} catch (Exception e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
			return;
		}
		// 保存日志文件
		try {
			// Overwrites any earlier file, so only the latest crash is kept; write errors are
			// ignored.
			FileOutputStream out = new FileOutputStream(getCrashFilePath());
			OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
			writer.write(post_Data);
			writer.flush();
			writer.close();
			out.close();
		} catch (Exception e) {
		}

		// The process is killed right after saving, so no other handler runs.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

}
