/*
 * Checks the crash path across two starts. The first start must install CrashReporter as the
 * default uncaught exception handler, and feeding it an exception must write bugErroor.txt in the
 * cache dir. The second start must upload that file to the local quote server and delete it. The
 * last upload body is unwrapped from its multipart boundary lines, gunzipped and parsed as JSON to
 * check the report's fields.
 */
package com.alnozo.trade.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;

import static org.junit.Assert.*;

/** S4: a crash is written by the handler CStock installs and uploaded (gzip) on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class CrashUploadTest {
	@Test
	public void aCrashIsSavedAndUploadedOnTheNextStart() throws Exception {
		AppRun first = AppRun.start();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue("CStock installs the crash reporter", handler instanceof CrashReporter);
		// The handler is called directly rather than by throwing, so the test thread survives to
		// inspect the saved file.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the quote list"));
		File log = new File(first.activity.getCacheDir(), "bugErroor.txt");
		assertTrue("the crash is saved", log.isFile());
		// Counted before the second start because the server's list is shared, so the check is on
		// growth rather than on a fixed size.
		int before = LocalServers.quote.crashLogs().size();

		AppRun.start(); // the next start uploads it
		// Both conditions are needed: a new body on the server and the local file removed after
		// the upload.
		first.until("the upload", 8000, () -> LocalServers.quote.crashLogs().size() > before && !log.exists());
		List<byte[]> logs = LocalServers.quote.crashLogs();
		byte[] body = logs.get(logs.size() - 1);
		String head = "--FOO\r\n", tail = "\r\n--FOO--\r\n";
		// The gzip data sits between the fixed head and tail boundary lines, so slicing by their
		// lengths leaves only the compressed bytes.
		byte[] gz = java.util.Arrays.copyOfRange(body, head.length(), body.length - tail.length());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
			byte[] b = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; each pass copies only
			// the n bytes read.
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
		}
		JSONObject report = new JSONObject(out.toString("UTF-8"));
		assertTrue(report.getString("stackTrace").contains("boom in the quote list"));
		assertEquals("android crash error", report.getString("errorType"));
	}
}
