package com.alnozo.trade.attr;

import com.alnozo.trade.util.ValueParser;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A trade record: an ordered list of fields (DataSource: field id and value). Requests are built
 * from it and replies decoded into it; a field id appears at most once.
 */
public class DataRecord {
	protected Vector items = new Vector();

	public DataRecord() {
	}

	private DataSource find(int fieldId) {
		for (int i = 0; i < items.size(); i++) {
			DataSource ds = (DataSource) items.get(i);
			if (ds.fieldId == fieldId) {
				return ds;
			}
		}
		return null;
	}

	/**
	 * Sets the field, replacing an earlier value. A null value is not stored.
	 */
	public final void put(int fieldId, Object value) {
		if (value == null) {
			return;
		}
		DataSource ds = find(fieldId);
		if (ds != null) {
			ds.value = value;
		} else {
			ds = new DataSource();
			ds.id = fieldId;
			ds.fieldId = fieldId;
			ds.value = value;
			items.add(ds);
		}
	}

	/**
	 * Adds a field as it comes from a control; a field already present takes the new value.
	 */
	public final void add(DataSource ds) {
		if (ds != null) {
			put(ds.fieldId, ds.value);
		}
	}

	public final void merge(DataRecord record) {
		if (record == null || record == this) {
			return;
		}
		for (int i = 0; i < record.items.size(); i++) {
			add((DataSource) record.items.get(i));
		}
	}

	public final Object get(int fieldId) {
		DataSource ds = find(fieldId);
		return (ds == null) ? null : ds.value;
	}

	public final boolean has(int fieldId) {
		return find(fieldId) != null;
	}

	/**
	 * The value as text, or null when the field is absent.
	 */
	public final String getString(int fieldId) {
		Object v = get(fieldId);
		return (v == null) ? null : String.valueOf(v);
	}

	/**
	 * Numbers as they are, text parsed; 0 when absent or not a number.
	 */
	public final long getLong(int fieldId) {
		Object v = get(fieldId);
		if (v == null) {
			return 0;
		}
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		if (v instanceof CharValue) {
			return ((CharValue) v).value;
		}
		try {
			return new BigDecimal(String.valueOf(v).trim()).longValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public final int getInt(int fieldId) {
		return (int) getLong(fieldId);
	}

	public final short getShort(int fieldId) {
		return (short) getLong(fieldId);
	}

	public final double getDouble(int fieldId) {
		Object v = get(fieldId);
		if (v == null) {
			return 0;
		}
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		return ValueParser.toDouble(String.valueOf(v));
	}

	/**
	 * A Byte or Char field as its byte; text gives its first character, numbers their low byte.
	 */
	public final byte getByte(int fieldId) {
		Object v = get(fieldId);
		if (v == null) {
			return 0;
		}
		if (v instanceof CharValue) {
			return ((CharValue) v).value;
		}
		if (v instanceof Number) {
			return ((Number) v).byteValue();
		}
		String s = String.valueOf(v);
		return (s.length() > 0) ? (byte) s.charAt(0) : 0;
	}

	/**
	 * The text of the field in GBK, as the counter expects it; null when absent.
	 */
	public final byte[] getBytes(int fieldId) {
		String s = getString(fieldId);
		if (s == null) {
			return null;
		}
		try {
			return s.getBytes("GBK");
		} catch (java.io.UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	/**
	 * Decimal text times 10^decimals, e.g. "12.3" with 3 gives 12300.
	 */
	public final long getScaledLong(int fieldId, int decimals) {
		String s = getString(fieldId);
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		try {
			return new BigDecimal(s.trim()).movePointRight(decimals).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public final int getScaledInt(int fieldId, int decimals) {
		return (int) getScaledLong(fieldId, decimals);
	}

	/**
	 * Field id to value, in no particular order.
	 */
	public final Hashtable getFieldMap() {
		Hashtable map = new Hashtable();
		for (int i = 0; i < items.size(); i++) {
			DataSource ds = (DataSource) items.get(i);
			map.put(Integer.valueOf(ds.fieldId), ds.value);
		}
		return map;
	}

	public final Vector getItems() {
		return items;
	}

	public final Vector copyItems() {
		return new Vector(items);
	}

	public final int size() {
		return items.size();
	}

	public final void clear() {
		items.clear();
	}

	public final void release() {
		items.clear();
	}
}
