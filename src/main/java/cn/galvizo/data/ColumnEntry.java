/*
 * One column record: title and key come from the constructor, every other string starts empty, and
 * width starts at zero.
 */
package cn.galvizo.data;

public final class ColumnEntry {
	final DataHolder owner;
	public String name;
	public String code, title, remark, note, key;
	public int width;
	
	public ColumnEntry(DataHolder holder, String title, String key) {
		owner = holder;
		name = "";
		code = "";
		this.title = "";
		remark = "";
		note = "";
		this.key = "";
		width = 0;
		this.title = title;
		this.key = key;
	}
}
