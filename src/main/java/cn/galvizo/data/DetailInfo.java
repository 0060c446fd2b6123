/*
 * Five text fields of one detail, each starting empty, plus the holder that created it.
 */
package cn.galvizo.data;

public final class DetailInfo {
	final DetailHolder owner;
	public String info, longDesc, score, techDesc, todayDesc;
	
	public DetailInfo(DetailHolder holder) {
		owner = holder;
		info = "";
		longDesc = "";
		score = "";
		techDesc = "";
		todayDesc = "";
	}
}
