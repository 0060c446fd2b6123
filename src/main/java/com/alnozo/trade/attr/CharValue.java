package com.alnozo.trade.attr;

/**
 * A Char field of a trade reply: one byte, shown as the character it encodes.
 */
public final class CharValue {
	public final byte value;

	public CharValue(byte value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return String.valueOf((char) (value & 0xff));
	}
}
