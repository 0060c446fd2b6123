/*
 * Forwards code lookups to the StockInfoLookup held statically in SessionHub and returns null when
 * no table is loaded yet.
 */
package com.alnozo.trade.protocol.info;

import com.alnozo.trade.attr.SessionHub;

/**
 * Access to the code table loaded at trade start (SessionHub.streamReader).
 */
public final class StockCodeTable {
	private StockCodeTable() {
	}

	/**
	 * null while no table is loaded or no entry covers the code.
	 */
	public static StockInfo find(String code) {
		return (SessionHub.streamReader == null) ? null : SessionHub.streamReader.find(code);
	}
}
