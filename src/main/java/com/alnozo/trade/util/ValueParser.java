/*
 * Each parser falls back step by step and never throws for bad text.
 */
package com.alnozo.trade.util;

/**
 * Number parsing for configuration attributes, field ids and record values. Surrounding blanks
 * are ignored; text that is not a number gives 0.
 */
public final class ValueParser {
	private ValueParser() {
	}

	/**
	 * Decimal integer; a fraction is cut off ("12.7" gives 12).
	 */
	public static int parse(String s) {
		if (s == null) {
			return 0;
		}
		String t = s.trim();
		if (t.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(t);
		} catch (NumberFormatException e) {
			try {
				// Fallback for text that Integer rejects: "-3.9" gives -3, "1e3" gives 1000, and
				// "3000000000" clamps to 2147483647 under Java's cast rule.
				return (int) Double.parseDouble(t);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/**
	 * Hexadecimal digits such as "ff" or "0xff".
	 */
	public static int parseHex(String s) {
		if (s == null) {
			return 0;
		}
		String t = s.trim();
		if (t.startsWith("0x") || t.startsWith("0X")) {
			t = t.substring(2);
		}
		try {
			// "0xff" gives 255 and "-ff" gives -255; "ffffffff" is beyond int and gives 0.
			return Integer.parseInt(t, 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double toDouble(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
