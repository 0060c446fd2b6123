/*
 * Runs on the thread started by uploadCachedCrash. If the saved report is non-empty, it posts it
 * to the address from AppConfig.server and then deletes the file, whether or not the post
 * succeeded, since postCrashLog returns no result.
 */
package com.alnozo.trade.util;

final class UploadTask implements Runnable {
	final CrashReporter crashReporter;

	UploadTask(CrashReporter crashReporter) {
		this.crashReporter = crashReporter;
	}

	@Override
	public final void run() {
		// 如果存在日志内容则上传到服务器
		String post_Data = this.crashReporter.readCrashLog();
		if (post_Data.length() > 0) {
			// 服务器地址
			CrashReporter.postCrashLog(this.crashReporter,
					cn.galvizo.AppConfig.server("http://203.0.113.10/hy2/dumplog.aspx", "/hy2/dumplog.aspx"), post_Data);
			// 删除本地缓存日志
			this.crashReporter.deleteCrashLog();
		}

	}
}
