/*
 * Package-private entry holding a text, a value and an int kind; the constructor arguments
 * overwrite the defaults.
 */
package cn.galvizo.data;

final class SummaryItem {
	final ViewHolder owner;
	public String text, value;
	public int kind;
	
	public SummaryItem(ViewHolder holder, String text, String value, int kind) {
		owner = holder;
		this.text = "";
		this.value = "";
		this.kind = 0;
		this.text = text;
		this.value = value;
		this.kind = kind;
	}
}
