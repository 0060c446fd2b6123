package com.alnozo.trade.attr;

/**
 * One field of a trade record: the field id (business field number such as 8105), the id it is
 * saved under (the same field id) and its value.
 */
public class DataSource {
	public int id = -1;
	public int fieldId = -1;
	public Object value = null;

	public DataSource() {
	}

	/**
	 * A saved field (EmMethod.load): the id serves as field id.
	 */
	public DataSource(int id, Object value) {
		this.id = id;
		this.fieldId = id;
		this.value = value;
	}

	/**
	 * Same field and equal value (two null values match).
	 */
	public final boolean matches(DataSource other) {
		if (other == null || other.fieldId != fieldId) {
			return false;
		}
		return (value == null) ? (other.value == null) : String.valueOf(value).equals(String.valueOf(other.value));
	}
}
