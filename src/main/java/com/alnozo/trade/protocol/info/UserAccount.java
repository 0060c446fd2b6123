/*
 * A plain holder of login data in public fields; the two static strings belong to the class, so
 * every instance sees the same values.
 */
package com.alnozo.trade.protocol.info;

import com.alnozo.trade.attr.DataRecord;

import java.util.Vector;

/**
 * The account logged in at the counter (reply to business 3001), kept in SessionHub.reader. Every
 * later request carries its branch, customer code, fund account, token and level.
 */
public final class UserAccount {
	/** A stock account picked in the trade UI, used once by the next setAttAtockAccount. */
	public static String stockAccount = "";
	/** Text handed over from the quote side for the next quick trade. */
	public static String tempText = "";

	public int branchId = 0;
	public int branchIndex = 0;
	public int seq = 0;
	public int level = 0;
	public int userId = -1;
	public String token = "";
	public String account = "";
	public String userCode = "";
	public String identityCard = "";
	public String accountName = "";
	public byte flag = 0;
	/** Shareholder account records (8101 market, 8102 shareholder account). */
	public Vector records = null;

	public UserAccount() {
	}

	/**
	 * The shareholder account record of this market (field 8101, e.g. '1' Shanghai, '0'
	 * Shenzhen), or null.
	 */
	public final DataRecord findAccountByMarket(byte market) {
		if (records == null) {
			return null;
		}
		// Returns the first record whose 8101 byte matches and skips records without field 8101;
		// with no records for that market the result is null.
		for (int i = 0; i < records.size(); i++) {
			DataRecord r = (DataRecord) records.get(i);
			if (r.has(8101) && r.getByte(8101) == market) {
				return r;
			}
		}
		return null;
	}
}
