/*
 * Static helpers that write and read big-endian numbers and GBK text at given offsets of protocol
 * buffers.
 */
package com.alnozo.trade.util.codec;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * Byte-buffer helpers of the trade protocol: big-endian numbers and GBK text in fixed,
 * zero-filled slots.
 */
public final class ByteUtils {
	private static final String CHARSET = "GBK";

	private ByteUtils() {
	}

	/**
	 * Takes the destination first, the reverse of System.arraycopy's order.
	 */
	public static void copy(byte[] dst, int dstOff, byte[] src, int srcOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
	}

	/**
	 * Copies the prefix of src that fits and zeroes the rest of dst.
	 */
	public static void fill(byte[] dst, byte[] src) {
		// A 32-byte dst and a 24-byte src give 24 copied bytes and 8 zeros; a null src zeroes all
		// of dst.
		int n = (src == null) ? 0 : Math.min(dst.length, src.length);
		for (int i = 0; i < dst.length; i++) {
			dst[i] = (i < n) ? src[i] : 0;
		}
	}

	public static void putInt(byte[] buf, int off, int v) {
		// 0x01020304 is written as 01 02 03 04.
		buf[off] = (byte) (v >> 24);
		buf[off + 1] = (byte) (v >> 16);
		buf[off + 2] = (byte) (v >> 8);
		buf[off + 3] = (byte) v;
	}

	public static void putShort(byte[] buf, int off, short v) {
		buf[off] = (byte) (v >> 8);
		buf[off + 1] = (byte) v;
	}

	public static short readShort(byte[] buf, int off) {
		// Masking each byte before the shift keeps sign bits out; the cast makes ff ff read as -1.
		return (short) (((buf[off] & 0xff) << 8) | (buf[off + 1] & 0xff));
	}

	/**
	 * Writes the text's GBK bytes at off; the slot's other bytes are left as they are (zero in a
	 * fresh buffer). A null string writes nothing.
	 */
	public static void putString(byte[] buf, int off, String s) {
		if (s == null) {
			return;
		}
		byte[] b = encode(s);
		// Bytes are cut at the end of buf, not at the end of the slot, so the caller must keep the
		// text within its slot; a GBK Chinese character takes two bytes.
		int n = Math.min(b.length, buf.length - off);
		System.arraycopy(b, 0, buf, off, n);
	}

	/**
	 * GBK text up to the first NUL byte.
	 */
	public static String toText(byte[] b) {
		if (b == null) {
			return "";
		}
		int n = 0;
		// A buffer without a NUL is decoded whole.
		while (n < b.length && b[n] != 0) {
			n++;
		}
		try {
			return new String(b, 0, n, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return new String(b, 0, n);
		}
	}

	/**
	 * Bytes as hexadecimal text, two digits each.
	 */
	public static String bytesToString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if (b != null) {
			for (int i = 0; i < b.length; i++) {
				// Shifting and then masking with 0xf handles negative bytes: {0x0a, (byte) 0xff}
				// gives "0aff".
				sb.append(Character.forDigit((b[i] >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b[i] & 0xf, 16));
			}
		}
		return sb.toString();
	}

	/**
	 * A scaled integer as decimal text: 12345 with 2 decimals gives "123.45".
	 */
	public static String formatDecimal(long value, int decimals) {
		// toPlainString never uses exponent notation; -5 with 2 decimals gives "-0.05", and 0
		// decimals gives the integer itself.
		return BigDecimal.valueOf(value, decimals).toPlainString();
	}

	public static String formatDecimal(int value, int decimals) {
		return formatDecimal((long) value, decimals);
	}

	private static byte[] encode(String s) {
		try {
			return s.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset when GBK is not available.
			return s.getBytes();
		}
	}
}
