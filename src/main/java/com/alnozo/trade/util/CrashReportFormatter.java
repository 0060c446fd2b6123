/*
 * Builds one JSON object from the given values under fixed key names and returns it as a compact
 * string.
 */
package com.alnozo.trade.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text of a crash report as it is saved and uploaded (gzip, /hy2/dumplog.aspx): one JSON object
 * with the device and build data and the stack trace.
 */
final class CrashReportFormatter {
	CrashReportFormatter() {
	}

	final String format(String appName, String packageName, String osVersion, String phoneModel,
			String softwareVersion, String versionName, String channel, String deviceId,
			String errorType, String stackTrace, String productId, String networkType) throws JSONException {
		JSONObject report = new JSONObject();
		// With Android's JSONObject, put with a null value removes the key, so null arguments are
		// left out of the report.
		report.put("appName", appName);
		report.put("packageName", packageName);
		report.put("osVersion", osVersion);
		report.put("phoneModel", phoneModel);
		report.put("softwareVersion", softwareVersion);
		report.put("versionName", versionName);
		report.put("channel", channel);
		report.put("deviceId", deviceId);
		report.put("errorType", errorType);
		report.put("stackTrace", stackTrace);
		report.put("productId", productId);
		report.put("networkType", networkType);
		// Milliseconds since the epoch at the time of formatting, not a time carried in with the
		// crash.
		report.put("time", System.currentTimeMillis());
		return report.toString();
	}
}
