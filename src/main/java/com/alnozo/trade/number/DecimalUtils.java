/*
 * Derives the decimals from the leading digit of a code once the Shanghai offset is stripped.
 */
package com.alnozo.trade.number;

/**
 * Price precision by security. The code is the numeric form of field 8467: the six-digit code,
 * plus 1000000 for Shanghai. Funds, bonds and B shares are priced to 3 decimals, other stocks to 2.
 */
public final class DecimalUtils {
	private DecimalUtils() {
	}

	/**
	 * 1600000 is Shanghai with head 6 and gives 2; 159915 is Shenzhen with head 1 and gives 3.
	 */
	public static int getDecimals(int code) {
		boolean shanghai = code >= 1000000;
		int c = code % 1000000;
		int head = c / 100000;
		if (shanghai) {
			return (head == 5 || head == 9 || head == 1 || head == 2) ? 3 : 2;
		}
		return (head == 1 || head == 2) ? 3 : 2;
	}

	/**
	 * Divisor of values sent without decimals; whole units for every security.
	 */
	public static int getDivisor(int code) {
		return 1;
	}
}
