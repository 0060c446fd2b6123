/*
 * Runs triple DES in place over a range of a buffer; loadKey and fillKey prepare the key buffers,
 * and encrypt and decrypt share one routine, so with the same key decrypt undoes encrypt.
 */
package com.alnozo.trade.util.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block cipher of the trade protocol: triple DES (DESede, ECB, no padding) in place over a
 * length that is a multiple of 8. Keys are 24 bytes; a longer key buffer uses its first 24.
 * The header key and the default body key are fixed protocol constants that the trade server
 * shares.
 */
public final class Crypto {
	private static final byte[] HEADER_KEY = {
		(byte) 0x7f, (byte) 0xEA, (byte) 0x7d, (byte) 0x39, (byte) 0xa1, (byte) 0x1a, (byte) 0x6B, (byte) 0x9a,
		(byte) 0x30, (byte) 0xdf, (byte) 0x42, (byte) 0xEA, (byte) 0x6D, (byte) 0xcc, (byte) 0x04, (byte) 0xcf,
		(byte) 0x0A, (byte) 0x24, (byte) 0x9e, (byte) 0xbe, (byte) 0x3A, (byte) 0x05, (byte) 0xee, (byte) 0x3A };
	private static final byte[] BODY_KEY = {
		(byte) 0xdb, (byte) 0x24, (byte) 0x3c, (byte) 0xd5, (byte) 0x6A, (byte) 0xfe, (byte) 0x74, (byte) 0xb8,
		(byte) 0x14, (byte) 0x5e, (byte) 0xd5, (byte) 0x2c, (byte) 0xEE, (byte) 0x6a, (byte) 0xd4, (byte) 0x47,
		(byte) 0xc4, (byte) 0x41, (byte) 0xC5, (byte) 0x51, (byte) 0xe6, (byte) 0x37, (byte) 0x1c, (byte) 0xfb };

	private Crypto() {
	}

	/**
	 * Puts the header key into the first 24 bytes of key (the rest is zeroed).
	 */
	public static void loadKey(byte[] key) {
		// A key buffer shorter than 24 bytes gets only a prefix of the key, and encrypt and
		// decrypt then refuse it.
		ByteUtils.fill(key, HEADER_KEY);
	}

	/**
	 * Puts the default body key into the first 24 bytes of key (the rest is zeroed).
	 */
	public static void fillKey(byte[] key) {
		ByteUtils.fill(key, BODY_KEY);
	}

	public static boolean encrypt(byte[] buf, int off, int len, byte[] key) {
		return run(Cipher.ENCRYPT_MODE, buf, off, len, key);
	}

	public static boolean decrypt(byte[] buf, int off, int len, byte[] key) {
		return run(Cipher.DECRYPT_MODE, buf, off, len, key);
	}

	/**
	 * Only whole 8-byte blocks are processed; false when the key is shorter than 24 bytes or the
	 * cipher is unavailable.
	 */
	private static boolean run(int mode, byte[] buf, int off, int len, byte[] key) {
		if (buf == null || key == null || key.length < 24 || len <= 0) {
			return false;
		}
		// Rounds down to whole blocks: len 20 gives 16 and leaves the last 4 bytes untouched.
		int n = len - (len % 8);
		if (off + n > buf.length) {
			// Clamps to what remains of buf: with length 30, off 10 and len 24, 20 bytes remain,
			// rounded down to 16.
			n = (buf.length - off) - ((buf.length - off) % 8);
		}
		if (n <= 0) {
			return false;
		}
		try {
			byte[] k = new byte[24];
			// Only the first 24 bytes form the key, so the tail of a longer buffer is ignored.
			System.arraycopy(key, 0, k, 0, 24);
			// A new cipher is made on every call, so calls share no state.
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(k, "DESede"));
			// doFinal writes into a separate array, so a failure leaves buf unchanged.
			byte[] out = cipher.doFinal(buf, off, n);
			System.arraycopy(out, 0, buf, off, n);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
