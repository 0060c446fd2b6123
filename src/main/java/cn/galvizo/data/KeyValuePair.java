/*
 * Key and value pair; the constructor arguments overwrite the empty defaults, so a null argument
 * stays null.
 */
package cn.galvizo.data;

public final class KeyValuePair {
	final DataHolder owner;
	public String key, value;
	
	public KeyValuePair(DataHolder holder, String key, String value) {
		owner = holder;
		this.key = "";
		this.value = "";
		this.key = key;
		this.value = value;
	}
}
