/*
 * One text, value and tag triple under a DataHolder; the constructor arguments overwrite the empty
 * defaults.
 */
package cn.galvizo.data;

public final class TextEntry {
	final DataHolder owner;
	public String text, value, tag;
	
	public TextEntry(DataHolder holder, String text, String value, String tag) {
		owner = holder;
		this.text = "";
		this.value = "";
		this.tag = "";
		this.text = text;
		this.value = value;
		this.tag = tag;
	}
}
