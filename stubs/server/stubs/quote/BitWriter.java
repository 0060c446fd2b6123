// Replacement quote server (stubs/, not part of the app): the bit encoder for the reply bit
// sections. It is the writing side of cn.galvizo.bitcode.BitReader / CodeReader: bits go out
// MSB-first, a table-coded number uses the app's one universal prefix table (CodeReader's javadoc):
//   0 -> 0 | 10 + 4 bits raw-8 | 110 + 8 bits raw-128 | 1110 + 16 bits raw-32768
//   | 11110 + 24 bits raw-8388608 | 111110 + 32 bits signed | 111111 + 64 bits signed.
// The coded number is the value itself, or value-base (base-value for a "negate" read).
package stubs.quote;

import java.io.ByteArrayOutputStream;

final class BitWriter
{
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int acc;
	private int filled;

	/** Writes the low n bits of v (n = 1..32), MSB first. */
	BitWriter bits(int n, long v)
	{
		for (int i = n - 1; i >= 0; i--)
		{
			this.acc = (this.acc << 1) | (int) ((v >>> i) & 1);
			if (++this.filled == 8)
			{
				this.out.write(this.acc);
				this.acc = 0;
				this.filled = 0;
			}
		}
		return this;
	}

	BitWriter flag(boolean b)
	{
		return bits(1, b ? 1 : 0);
	}

	/** A table-coded number, shortest row that holds it. */
	BitWriter num(long v)
	{
		if (v == 0)
			return bits(1, 0);
		if (v >= -8 && v <= 7)
			return bits(2, 2).bits(4, v + 8);
		if (v >= -128 && v <= 127)
			return bits(3, 6).bits(8, v + 128);
		if (v >= -32768 && v <= 32767)
			return bits(4, 14).bits(16, v + 32768);
		if (v >= -8388608 && v <= 8388607)
			return bits(5, 30).bits(24, v + 8388608);
		if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE)
			return bits(6, 62).bits(32, v);
		return bits(6, 63).bits(32, v >>> 32).bits(32, v);
	}

	/** The value coded against a base, as read(table, base, false) decodes it. */
	BitWriter num(long v, long base)
	{
		return num(v - base);
	}

	/** The value coded against a base for a negate read: base - v. */
	BitWriter neg(long v, long base)
	{
		return num(base - v);
	}

	/** A text as read by CBlockGrid.readText: length coded, then 16 bits per char. */
	BitWriter text(String s)
	{
		num(s.length());
		for (int i = 0; i < s.length(); i++)
			bits(16, s.charAt(i));
		return this;
	}

	/** The bytes written, the last one padded with 0 bits. */
	byte[] toByteArray()
	{
		if (this.filled > 0)
		{
			this.out.write(this.acc << (8 - this.filled));
			this.acc = 0;
			this.filled = 0;
		}
		return this.out.toByteArray();
	}
}
