/*
 * Four public string fields, all starting empty, owned by a DataHolder.
 */
package cn.galvizo.data;

public final class ExtraInfo {
	final DataHolder owner;
	public String j, j5, j10, j20;
	
	public ExtraInfo(DataHolder holder) {
		owner = holder;
		j = "";
		j5 = "";
		j10 = "";
		j20 = "";
	}
}
