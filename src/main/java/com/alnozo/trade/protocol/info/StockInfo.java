/*
 * Holds a code, its market byte and its name; the market defaults to Shenzhen, and both checks
 * compare that byte directly.
 */
package com.alnozo.trade.protocol.info;

/**
 * Market of a security code, read from the code table (raw resource stkmarket): market byte
 * '0' Shenzhen, '1' Shanghai, as in field 8101.
 */
public final class StockInfo {
	public static final byte SHENZHEN = (byte) '0';
	public static final byte SHANGHAI = (byte) '1';

	public String code = null;
	public byte market = SHENZHEN;
	public String name = null;

	public StockInfo(String code, byte market, String name) {
		this.code = code;
		this.market = market;
		this.name = name;
	}

	/**
	 * A market byte other than '0' or '1' is neither Shenzhen nor offset.
	 */
	public final boolean isShenzhen() {
		return market == SHENZHEN;
	}

	/**
	 * Shanghai codes are sent in 8467 with 1000000 added.
	 */
	public final boolean hasMarketOffset() {
		return market == SHANGHAI;
	}
}
