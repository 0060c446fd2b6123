/*
 * Checks CodeReader against bytes built by hand and by BitWriter: raw reads across byte edges,
 * peeking without consuming, every row of the universal number table and the prefixes of its short
 * rows, how decoded values combine with a base, and failure at the end of the stream.
 */
package cn.galvizo.bitcode;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

import org.junit.Test;

public class CodeReaderTest
{
	private static CodeReader reader(byte[] bytes)
	{
		return new CodeReader(new DataInputStream(new ByteArrayInputStream(bytes)));
	}

	@Test
	public void rawBitsAreReadMsbFirstAcrossBytes() throws Exception
	{
		// 0xA5 0x3C is 1010 0101 0011 1100, so the reads take 1, then 010, then 0101 0011, then
		// 1100, which leaves the next four bytes for a single 32-bit read.
		CodeReader r = reader(new byte[] { (byte) 0xA5, (byte) 0x3C, 0x12, 0x34, 0x56, 0x78 });
		assertEquals(1, r.readBits(1, true));
		assertEquals(0x2, r.readBits(3, true));
		assertEquals(0x53, r.readBits(8, true));
		assertEquals(0xC, r.readBits(4, true));
		assertEquals(0x12345678, r.readBits(32, true));
	}

	@Test
	public void peekDoesNotConsume() throws Exception
	{
		CodeReader r = reader(new byte[] { (byte) 0xF0 });
		// With false the four bits are only looked at, so the consuming read that follows sees the
		// same 0xF.
		assertEquals(0xF, r.readBits(4, false));
		assertEquals(0xF, r.readValue(4, true));
		assertEquals(0x0, r.readBits(4, true));
	}

	@Test
	public void everyTableRowRoundTrips() throws Exception
	{
		// Each pair sits at both ends of one row, so a wrong row choice or a wrong offset breaks a
		// value; the last two values need the 64-bit row.
		long[] values = { 0, -8, 7, -128, 127, -32768, 32767, -8388608, 8388607,
				Integer.MIN_VALUE, Integer.MAX_VALUE, 1L << 40, -(1L << 50) };
		BitWriter w = new BitWriter();
		for (long v : values)
			w.coded(v);
		CodeReader r = reader(w.toByteArray());
		for (long v : values)
			assertEquals(v, r.readDecoder(CodeReader.VOLUME, null).value());
	}

	@Test
	public void rowsUseTheDocumentedPrefixes() throws Exception
	{
		// 0 | 10 0000 (-8) | 110 1111 1111 (127) | padding
		CodeReader r = reader(new byte[] { 0x41, (byte) 0xBF, (byte) 0xC0 });
		// The bytes are 0100 0001 1011 1111 1100 0000: bit 8 and the two bits after it form 110,
		// the next eight are all ones, and 255 - 128 = 127.
		assertEquals(0, r.read(CodeReader.PRICE, null, false));
		assertEquals(-8, r.read(CodeReader.PRICE, null, false));
		assertEquals(127, r.read(CodeReader.PRICE, null, false));
	}

	@Test
	public void intValuesAddToOrSubtractFromTheBase() throws Exception
	{
		BitWriter w = new BitWriter().coded(-5).coded(12).coded(300);
		CodeReader r = reader(w.toByteArray());
		// PRICE_DIFF adds -5 to 1000 to give 995, while PRICE_DELTA takes 12 away from 1000 to
		// give 988.
		assertEquals(995, r.readInt(CodeReader.PRICE_DIFF, 1000, false));
		assertEquals(988, r.decodeInt(CodeReader.PRICE_DELTA, 1000, true));
		assertEquals(300, r.decode(CodeReader.COUNT, null, false));
	}

	@Test
	public void decoderValuesAreNewObjectsAddedToTheBase() throws Exception
	{
		IntDecoder base = new IntDecoder(5000000000L);
		CodeReader r = reader(new BitWriter().coded(-1234).toByteArray());
		IntDecoder next = r.decodeNext(CodeReader.AMOUNT, base);
		assertEquals(5000000000L - 1234, next.value());
		assertEquals(5000000000L, base.value());
	}

	@Test(expected = EOFException.class)
	public void readingPastTheEndFails() throws Exception
	{
		CodeReader r = reader(new byte[] { 0x00 });
		r.readBits(9, true);
	}
}
