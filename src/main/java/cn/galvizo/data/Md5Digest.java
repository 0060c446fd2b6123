/*
 * Computes an MD5 hash of a string and returns it as 32 uppercase hex digits. digest creates a
 * fresh instance and feeds the string's bytes through update. update buffers input in 64-byte
 * blocks and hands each full block to transform. digest then appends padding and the encoded bit
 * count to finish the last block. transform mixes one block into the four state words using the
 * roundF, roundG, roundH and roundI steps; state is kept in longs, but only their low 32 bits are
 * ever written out.
 */
package cn.galvizo.data;

public final class Md5Digest {

	/**
	 * Total input length in bits, low part in count[0] and carries in count[1].
	 */
	private long[] count = new long[2];
	private long[] state = new long[4];
	/**
	 * Bytes of a partial block waiting between update calls; they are filled from position
	 * (count[0] >>> 3) & 0x3F.
	 */
	private byte[] buffer = new byte[64];
	private byte[] digestBytes = new byte[16];
	public String hexDigest;

	static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	static final byte[] PADDING;

	static {

		PADDING = new byte[64];

		// The padding starts with the byte 0x80 (-128 as a signed byte), a single set bit followed
		// by zeros.
		PADDING[0] = -128;
	}

	public Md5Digest() {

		this.reset();
	}

	/**
	 * Undoes sign extension, so the byte -1 becomes 255.
	 */
	private static long toUnsigned(byte value) {

		if (value < 0)
			return value & 0xFF;
		return value;
	}

	private static long roundF(long a, long b, long c, long d, long x, long s,
			long ac) {

		// The F step takes bits of c where b is set and bits of d elsewhere; the sum may exceed 32
		// bits until the int cast below drops the excess.
		a += (b & c | ~b & d) + x + ac;
		// 32-bit rotate left; the int result is sign-extended back to long
		a = ((int) a << (int) s | (int) a >>> (int) (32L - s));
		a += b;

		return a;
	}

	/**
	 * Hashes all of the string's default-charset bytes
	 * and returns the digest as uppercase hex.
	 */
	public static String digest(String str) {

		Md5Digest md5 = new Md5Digest();

		md5.reset();
		// Every byte of the default-charset encoding is hashed, including multi-byte characters.
		byte[] input = str.getBytes();
		md5.update(input, input.length);

		byte[] bits = new byte[8];
		// The bit count is captured before padding, because the padding update advances count.
		encodeState(bits, md5.count, 8);

		int index = (int) (md5.count[0] >>> 3) & 0x3f;
		// Pads so the data ends 8 bytes short of a block boundary: for a 3-byte input index is 3
		// and padLen is 53, giving 3+53+8 = 64; an index of 60 gives padLen 60 and two blocks.
		int padLen = index < 56 ? 56 - index : 120 - index;
		md5.update(PADDING, padLen);
		md5.update(bits, 8);

		encodeState(md5.digestBytes, md5.state, 16);
		md5.hexDigest = "";

		for (int i = 0; i < 16; ++i) {

			// Each byte becomes two digits; the & 0xF masks away sign extension, so the byte -1
			// gives "FF".
			md5.hexDigest += new String(new char[] {
					HEX_DIGITS[md5.digestBytes[i] >>> 4 & 0xF],
					HEX_DIGITS[md5.digestBytes[i] & 0xF] });
		}

		return md5.hexDigest;
	}

	private void reset() {

		this.count[0] = this.count[1] = 0L;

		// These are the standard MD5 starting words; count is zeroed so a new message starts from
		// an empty buffer.
		this.state[0] = 1732584193L;
		this.state[1] = 4023233417L;
		this.state[2] = 2562383102L;
		this.state[3] = 271733878L;
	}

	private void transform(byte[] block) {

		long a = this.state[0];
		long b = this.state[1];
		long c = this.state[2];
		long d = this.state[3];

		// Each 4 bytes decode little-endian into one word: bytes 01 02 03 04 give 0x04030201.
		long[] x = new long[16];

		int j = 0;

		for (int i = 0; i < 64; i += 4) {

			x[j++] = toUnsigned(block[i]) | toUnsigned(block[(i + 1)]) << 8
					| toUnsigned(block[(i + 2)]) << 16
					| toUnsigned(block[(i + 3)]) << 24;
		}
		// There are four rounds of sixteen steps, and each round visits the message words in its
		// own order with its own shift amounts.
		a = roundF(a, b, c, d, x[0], 7L, 3614090360L);

		d = roundF(d, a, b, c, x[1], 12L, 3905402710L);

		c = roundF(c, d, a, b, x[2], 17L, 606105819L);

		b = roundF(b, c, d, a, x[3], 22L, 3250441966L);

		a = roundF(a, b, c, d, x[4], 7L, 4118548399L);

		d = roundF(d, a, b, c, x[5], 12L, 1200080426L);

		c = roundF(c, d, a, b, x[6], 17L, 2821735955L);

		b = roundF(b, c, d, a, x[7], 22L, 4249261313L);

		a = roundF(a, b, c, d, x[8], 7L, 1770035416L);

		d = roundF(d, a, b, c, x[9], 12L, 2336552879L);

		c = roundF(c, d, a, b, x[10], 17L, 4294925233L);

		b = roundF(b, c, d, a, x[11], 22L, 2304563134L);

		a = roundF(a, b, c, d, x[12], 7L, 1804603682L);

		d = roundF(d, a, b, c, x[13], 12L, 4254626195L);

		c = roundF(c, d, a, b, x[14], 17L, 2792965006L);

		b = roundF(b, c, d, a, x[15], 22L, 1236535329L);
		a = roundG(a, b, c, d, x[1], 5L, 4129170786L);

		d = roundG(d, a, b, c, x[6], 9L, 3225465664L);

		c = roundG(c, d, a, b, x[11], 14L, 643717713L);

		b = roundG(b, c, d, a, x[0], 20L, 3921069994L);

		a = roundG(a, b, c, d, x[5], 5L, 3593408605L);

		d = roundG(d, a, b, c, x[10], 9L, 38016083L);

		c = roundG(c, d, a, b, x[15], 14L, 3634488961L);

		b = roundG(b, c, d, a, x[4], 20L, 3889429448L);

		a = roundG(a, b, c, d, x[9], 5L, 568446438L);

		d = roundG(d, a, b, c, x[14], 9L, 3275163606L);

		c = roundG(c, d, a, b, x[3], 14L, 4107603335L);

		b = roundG(b, c, d, a, x[8], 20L, 1163531501L);

		a = roundG(a, b, c, d, x[13], 5L, 2850285829L);

		d = roundG(d, a, b, c, x[2], 9L, 4243563512L);

		c = roundG(c, d, a, b, x[7], 14L, 1735328473L);

		b = roundG(b, c, d, a, x[12], 20L, 2368359562L);
		a = roundH(a, b, c, d, x[5], 4L, 4294588738L);

		d = roundH(d, a, b, c, x[8], 11L, 2272392833L);

		c = roundH(c, d, a, b, x[11], 16L, 1839030562L);

		b = roundH(b, c, d, a, x[14], 23L, 4259657740L);

		a = roundH(a, b, c, d, x[1], 4L, 2763975236L);

		d = roundH(d, a, b, c, x[4], 11L, 1272893353L);

		c = roundH(c, d, a, b, x[7], 16L, 4139469664L);

		b = roundH(b, c, d, a, x[10], 23L, 3200236656L);

		a = roundH(a, b, c, d, x[13], 4L, 681279174L);

		d = roundH(d, a, b, c, x[0], 11L, 3936430074L);

		c = roundH(c, d, a, b, x[3], 16L, 3572445317L);

		b = roundH(b, c, d, a, x[6], 23L, 76029189L);

		a = roundH(a, b, c, d, x[9], 4L, 3654602809L);

		d = roundH(d, a, b, c, x[12], 11L, 3873151461L);

		c = roundH(c, d, a, b, x[15], 16L, 530742520L);

		b = roundH(b, c, d, a, x[2], 23L, 3299628645L);
		a = roundI(a, b, c, d, x[0], 6L, 4096336452L);

		d = roundI(d, a, b, c, x[7], 10L, 1126891415L);

		c = roundI(c, d, a, b, x[14], 15L, 2878612391L);

		b = roundI(b, c, d, a, x[5], 21L, 4237533241L);

		a = roundI(a, b, c, d, x[12], 6L, 1700485571L);

		d = roundI(d, a, b, c, x[3], 10L, 2399980690L);

		c = roundI(c, d, a, b, x[10], 15L, 4293915773L);

		b = roundI(b, c, d, a, x[1], 21L, 2240044497L);

		a = roundI(a, b, c, d, x[8], 6L, 1873313359L);

		d = roundI(d, a, b, c, x[15], 10L, 4264355552L);

		c = roundI(c, d, a, b, x[6], 15L, 2734768916L);

		b = roundI(b, c, d, a, x[13], 21L, 1309151649L);

		a = roundI(a, b, c, d, x[4], 6L, 4149444226L);

		d = roundI(d, a, b, c, x[11], 10L, 3174756917L);

		c = roundI(c, d, a, b, x[2], 15L, 718787259L);

		b = roundI(b, c, d, a, x[9], 21L, 3951481745L);

		// The sums may carry above 32 bits; that has no effect, since only the low 32 bits are
		// read back.
		this.state[0] += a;
		this.state[1] += b;
		this.state[2] += c;
		this.state[3] += d;
	}

	private void update(byte[] input, int length) {

		int offset = 0;

		byte[] block = new byte[64];

		// buffer position is taken before the bit count is advanced
		int index = (int) (this.count[0] >>> 3) & 0x3F;

		// If the low count wraps, one is carried into count[1]; length >>> 29 adds the bits of
		// length*8 that lie above 32 bits.
		if ((this.count[0] += (length << 3)) < length << 3)
			this.count[1] += 1L;
		this.count[1] += (length >>> 29);

		int partLen = 64 - index;
		// Example: with 10 bytes buffered and 100 new, the first 54 complete and transform the
		// buffer, no further full block fits, and the last 46 bytes go to the buffer at position
		// 0.
		if (length >= partLen) {

			copyBytes(this.buffer, input, index, 0, partLen);
			transform(this.buffer);

			for (; partLen + 63 < length; partLen += 64) {

				copyBytes(block, input, 0, partLen, 64);

				transform(block);
			}
		} else {

			offset = index;
			partLen = 0;
		}

		// Whatever is left, fewer than 64 bytes, stays in the buffer for the next update or for
		// padding.
		copyBytes(this.buffer, input, offset, partLen, length - partLen);
	}

	private static void copyBytes(byte[] output, byte[] input, int outpos,
			int inpos, int length) {

		for (int i = 0; i < length; ++i)
			output[(outpos + i)] = input[(inpos + i)];
	}

	/**
	 * Writes length/4 words from input as little-endian bytes, taking only the low 32 bits of each
	 * long.
	 */
	private static void encodeState(byte[] output, long[] input, int length) {

		int i = 0;

		for (int j = 0; j < length; j += 4) {

			output[j] = (byte) (int) (input[i] & 0xFF);
			output[(j + 1)] = (byte) (int) (input[i] >>> 8 & 0xFF);
			output[(j + 2)] = (byte) (int) (input[i] >>> 16 & 0xFF);
			output[(j + 3)] = (byte) (int) (input[i] >>> 24 & 0xFF);
			++i;
		}
	}

	private static long roundG(long a, long b, long c, long d, long x, long s,
			long ac) {

		// The G step takes bits of b where d is set and bits of c elsewhere.
		a += (b & d | c & ~d) + x + ac;
		a = ((int) a << (int) s | (int) a >>> (int) (32L - s));
		a += b;

		return a;
	}

	private static long roundH(long a, long b, long c, long d, long x, long s,
			long ac) {

		// The H step is the bitwise parity of b, c and d.
		a += (b ^ c ^ d) + x + ac;
		a = ((int) a << (int) s | (int) a >>> (int) (32L - s));
		a += b;

		return a;
	}

	private static long roundI(long a, long b, long c, long d, long x, long s,
			long ac) {

		a += (c ^ (b | ~d)) + x + ac;
		a = ((int) a << (int) s | (int) a >>> (int) (32L - s));
		a += b;

		return a;
	}
}
