/*
 * Four strings, an int and a float, starting empty or zero, owned by the ViewHolder that creates
 * this object.
 */
package cn.galvizo.data;

public final class QuoteInfo {
	final ViewHolder owner;
	public String noteInfo;
	public String textList;
	public String reportInfo;
	public String indexInfo;
	public int flagInfo;
	public float columnList;
	
	public QuoteInfo(ViewHolder holder) {
		owner = holder;
		noteInfo = "";
		textList = "";
		reportInfo = "";
		indexInfo = "";
		flagInfo = 0;
		columnList = 0;
	}
}
