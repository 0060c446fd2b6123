/*
 * Field-only holder with no behaviour. The score starts at 0 and every text at null, and all are
 * set directly by the code that reads the reply, so any text may still be null.
 */
package cn.galvizo.data;

/**
 * Result of a stock diagnosis (reply 3502, request type 0): a score and the comment texts of the
 * CSV reply, in reply order score, summary, trend, capital, valuation, industry, industry comment,
 * finance, growth, conclusion.
 */
public final class DiagnosisInfo
{
	public int score;
	public String summary;
	public String trendComment;
	public String capitalComment;
	public String valuationComment;
	public String industry;
	public String industryComment;
	public String financeComment;
	public String growthComment;
	public String conclusion;
}
