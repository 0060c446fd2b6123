/*
 * Writes test input for CodeReader: bits() appends the low n bits of a value most significant bit
 * first and emits a byte each time eight have gathered, coded() chooses the shortest table row for
 * a number, and toByteArray() zero-pads any partial last byte.
 */
package cn.galvizo.bitcode;

import java.io.ByteArrayOutputStream;

/**
 * Test-side encoder for the bit section: raw bits MSB-first and numbers coded with the universal
 * table documented in CodeReader (the same one the replacement server uses).
 */
final class BitWriter
{
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private long buffer;
	private int count;

	BitWriter bits(long value, int n)
	{
		for (int i = n - 1; i >= 0; i--)
		{
			buffer = (buffer << 1) | ((value >>> i) & 1);
			if (++count == 8)
			{
				out.write((int) buffer);
				buffer = 0;
				count = 0;
			}
		}
		return this;
	}

	/** Shortest row of the universal table that holds v. */
	BitWriter coded(long v)
	{
		if (v == 0)
			return bits(0, 1);
		// Rows narrower than 32 bits store v plus half the row's range, so -5 becomes prefix 10
		// then 3 as 0011; the 32- and 64-bit rows store the two's complement bits of v unchanged.
		if (v >= -8 && v <= 7)
			return bits(0x2, 2).bits(v + 8, 4);
		if (v >= -128 && v <= 127)
			return bits(0x6, 3).bits(v + 128, 8);
		if (v >= -32768 && v <= 32767)
			return bits(0xe, 4).bits(v + 32768, 16);
		if (v >= -8388608 && v <= 8388607)
			return bits(0x1e, 5).bits(v + 8388608, 24);
		if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE)
			return bits(0x3e, 6).bits(v, 32);
		return bits(0x3f, 6).bits(v, 64);
	}

	byte[] toByteArray()
	{
		if (count > 0)
			bits(0, 8 - count);
		return out.toByteArray();
	}
}
