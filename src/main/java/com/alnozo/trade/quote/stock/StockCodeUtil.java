/*
 * Maps a six-digit code by its first three digits and keeps the last three, so "600519" gives
 * "730519"; any other length, null or prefix is returned unchanged.
 */
package com.alnozo.trade.quote.stock;

/**
 * Codes used when subscribing to new shares: Shanghai main-board shares are subscribed under a
 * 73x/78x code, Shenzhen shares under their own code.
 */
public final class StockCodeUtil {
	private StockCodeUtil() {
	}

	public static String getSecurityId(String code) {
		if (code == null || code.length() != 6) {
			return code;
		}
		if (code.startsWith("600")) {
			return "730" + code.substring(3);
		}
		if (code.startsWith("601")) {
			return "780" + code.substring(3);
		}
		if (code.startsWith("603") || code.startsWith("605")) {
			return "732" + code.substring(3);
		}
		if (code.startsWith("688")) {
			return "787" + code.substring(3);
		}
		return code;
	}
}
