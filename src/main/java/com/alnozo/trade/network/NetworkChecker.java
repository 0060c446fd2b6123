/*
 * Asks ConnectivityManager for the active network once for typeName and again on each
 * isNetworkAvailable call.
 */
package com.alnozo.trade.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's data connection.
 */
public final class NetworkChecker {
	/** Type of the active connection ("WIFI", "MOBILE", or the subtype such as "LTE"); "none" when offline. */
	public String typeName = "none";

	public NetworkChecker(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info != null) {
			String sub = info.getSubtypeName();
			// A mobile network reports its subtype when one is given, e.g. "LTE"; a blank subtype
			// falls back to "MOBILE", and Wi-Fi gives "WIFI".
			typeName = (info.getType() == ConnectivityManager.TYPE_MOBILE && sub != null && sub.length() > 0) ? sub : info.getTypeName();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		// A network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm == null) ? null : cm.getActiveNetworkInfo();
	}
}
