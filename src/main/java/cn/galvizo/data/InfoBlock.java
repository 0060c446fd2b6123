/*
 * Six public string fields, all empty at creation, owned by the ViewHolder that builds this block
 * lazily.
 */
package cn.galvizo.data;

public final class InfoBlock {
	final ViewHolder owner;
	public String textList, noteInfo, reportInfo, indexInfo, flagInfo, columnList;
	
	public InfoBlock(ViewHolder holder) {
		owner = holder;
		textList = "";
		noteInfo = "";
		reportInfo = "";
		indexInfo = "";
		flagInfo = "";
		columnList = "";
	}
}
