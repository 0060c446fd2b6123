/*
 * Builds a new AdSource on every create call and keeps the latest one in a static field, replacing
 * any earlier one.
 */
package com.ads.factory;

import android.content.Context;

public class AdFactory {

	private static AdProvider instance = null;

	public static AdProvider create(Context context) {
		instance = new AdSource(context);
		return instance;
	}
}
