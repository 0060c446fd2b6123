/*
 * Reads a length-prefixed text from a reply buffer and splits it on '|' into the public fields;
 * parse resets every part first, so each read, parse or append replaces what an earlier call left.
 */
package com.alnozo.trade.protocol.buffer;

import com.alnozo.trade.util.codec.ByteUtils;

/**
 * Text of an extended server answer. On the wire (after the 100-byte header) it is an i32 length
 * followed by that many GBK bytes. The text packs the parts of a confirmation dialog separated by
 * '|': title|message|positive button|negative button|extension data sent back on confirm. A text
 * without '|' is the message alone.
 */
public class ExtensionBuffer {
	public static final char SEPARATOR = '|';

	public String text = null;
	public String title = null;
	public String message = null;
	public String positiveText = null;
	public String negativeText = null;
	public String extension = null;
	/**
	 * -1 means no limit.
	 */
	private int capacity = -1;

	public ExtensionBuffer() {
	}

	/**
	 * capacity: the most text bytes read from a reply.
	 */
	public ExtensionBuffer(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Reads the text of a reply packet whose body starts at offset 100 and is length bytes long.
	 */
	public final void read(byte[] data, int length) {
		int off = 100;
		if (data == null || length < 4 || data.length < off + 4) {
			return;
		}
		// Big-endian i32 at offset 100, where the body starts.
		int n = ((data[off] & 0xff) << 24) | ((data[off + 1] & 0xff) << 16) | ((data[off + 2] & 0xff) << 8) | (data[off + 3] & 0xff);
		// The length is clamped to the body first, then to capacity: with length 10 and a declared
		// 20, only 6 bytes are read.
		if (n > length - 4) {
			n = length - 4;
		}
		if (capacity >= 0 && n > capacity) {
			n = capacity;
		}
		// A negative length, or one that runs past the end of data, leaves every field unchanged.
		if (n < 0 || off + 4 + n > data.length) {
			return;
		}
		byte[] b = new byte[n];
		System.arraycopy(data, off + 4, b, 0, n);
		parse(ByteUtils.toText(b));
	}

	/**
	 * Splits packed text into its parts; parts not given stay null.
	 */
	public final void parse(String packed) {
		text = packed;
		title = null;
		message = null;
		positiveText = null;
		negativeText = null;
		extension = null;
		if (packed == null) {
			return;
		}
		String[] parts = split(packed);
		if (parts.length == 1) {
			message = parts[0];
			return;
		}
		// Empty parts stay empty strings, not null: "T||OK" gives title "T", message "" and
		// positiveText "OK".
		title = parts[0];
		message = parts[1];
		if (parts.length > 2) positiveText = parts[2];
		if (parts.length > 3) negativeText = parts[3];
		if (parts.length > 4) extension = parts[4];
	}

	/**
	 * Adds one more part to the packed text and parses the result.
	 */
	public final void append(String part) {
		if (part == null) {
			return;
		}
		// Joining with the separator adds a part: text "T|M" and part "OK" give "T|M|OK", so
		// positiveText becomes "OK".
		parse((text == null || text.length() == 0) ? part : text + SEPARATOR + part);
	}

	private static String[] split(String s) {
		java.util.Vector v = new java.util.Vector();
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == SEPARATOR) {
				v.add(s.substring(start, i));
				start = i + 1;
			}
		}
		// The text after the last separator is always added, so "a|" splits into "a" and "".
		v.add(s.substring(start));
		return (String[]) v.toArray(new String[v.size()]);
	}
}
