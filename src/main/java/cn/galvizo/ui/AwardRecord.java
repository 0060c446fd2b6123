/*
 * Mutable holder for one award record's title, detail, amount and status, tied to its owning query
 * block.
 */
package cn.galvizo.ui;

final class AwardRecord {
	public String title;
	public String detail;
	public int amount;
	public short status;

	final CBlockQueryAward award;

	AwardRecord(CBlockQueryAward award) {
		super();
		this.award = award;
	}
}
