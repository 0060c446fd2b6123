/*
 * Holds a single long that the getter and setter aliases read and write directly. The packed int
 * is computed from the long on every request, and a packed int given to setValue or setPacked is
 * expanded into the long at once. A value packed at e > 0 is rounded to a multiple of 100^e, so it
 * can come back different after a round trip.
 */
package cn.galvizo.bitcode;

import java.io.Serializable;

/**
 * A long quantity (volume, amount, share count) that also has a packed 32-bit wire form.
 * Packed form: bits 31..30 = e (0..3), bits 29..0 = m as a signed 30-bit number; the value is
 * m * 100^e. Packing picks the smallest e with |round(v / 100^e)| < 2^29, so values below 2^29 are
 * exact and the largest is about 5.4e14.
 */
public final class IntDecoder implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * 100^e for e = 0..3, indexed by the two exponent bits.
	 */
	private static final long[] SCALE = { 1L, 100L, 10000L, 1000000L };
	private static final long LIMIT = 1L << 29;

	private long value;

	public IntDecoder()
	{
	}

	public IntDecoder(long value)
	{
		this.value = value;
	}

	public long value()
	{
		return this.value;
	}

	public long getValue()
	{
		return this.value;
	}

	public long longValue()
	{
		return this.value;
	}

	public void set(long value)
	{
		this.value = value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}

	/** Takes the packed form read from the wire. */
	public void setValue(int packed)
	{
		this.value = unpack(packed);
	}

	/** Takes the packed form read from the wire. */
	public void setPacked(int packed)
	{
		this.value = unpack(packed);
	}

	/** The packed form, as echoed back in requests. */
	public int intValue()
	{
		return pack(this.value);
	}

	public int rawValue()
	{
		return pack(this.value);
	}

	public int getRaw()
	{
		return pack(this.value);
	}

	public IntDecoder copy()
	{
		return new IntDecoder(this.value);
	}

	/** The value as an int, e.g. a yyyymmdd date. */
	public int getTime()
	{
		return (int) this.value;
	}

	private static long unpack(int packed)
	{
		int e = (packed >>> 30) & 3;
		// Shifting left 2 and then arithmetic right 2 sign-extends bit 29; e.g. 0x40000005 gives e
		// 1 and m 5, so 500, and 0x3FFFFFFF gives e 0 and m -1.
		long m = (packed << 2) >> 2;
		return m * SCALE[e];
	}

	private static int pack(long v)
	{
		for (int e = 0; e < SCALE.length; e++)
		{
			long p = SCALE[e];
			// Rounds half away from zero by adding p / 2 to the magnitude; e.g. v 600000000 is at
			// least 2^29 at e 0, and at e 1 it gives (600000000 + 50) / 100 = 6000000, packed as
			// 0x405B8D80.
			long m = (v >= 0) ? (v + p / 2) / p : -((-v + p / 2) / p);
			if (Math.abs(m) < LIMIT || e == SCALE.length - 1)
			{
				// Only the last scale can still be too large, and there m is clamped to plus or
				// minus (2^29 - 1) instead of wrapping into the exponent bits.
				if (m >= LIMIT)
					m = LIMIT - 1;
				else if (m <= -LIMIT)
					m = -LIMIT + 1;
				// e is at most 3, so e << 30 sets only the top two bits, and the 30-bit mask keeps
				// m's two's-complement form below them.
				return (e << 30) | (int) (m & 0x3fffffffL);
			}
		}
		return 0;
	}
}
