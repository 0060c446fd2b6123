/*
 * Name and value pair under a DataHolder; the constructor arguments overwrite the empty defaults,
 * so a null argument stays null.
 */
package cn.galvizo.data;

public final class NamePair {
	final DataHolder owner;
	public String name, value;
	
	public NamePair(DataHolder holder, String name, String value) {
		owner = holder;
		this.name = "";
		this.value = "";
		this.name = name;
		this.value = value;
	}
}
