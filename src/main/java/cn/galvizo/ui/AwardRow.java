/*
 * Holds one award row: its name, detail, count and score, all set by the constructor, plus the
 * query block it belongs to.
 */
package cn.galvizo.ui;

final class AwardRow {
	public String name;
	public String detail;
	public int count;
	public int score;

	final CBlockQueryAward award;

	public AwardRow(CBlockQueryAward award, String name, int count, String detail, int score) {
		super();
		this.award = award;
		this.name = name;
		this.count = count;
		this.detail = detail;
		this.score = score;
	}
}
