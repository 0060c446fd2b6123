/*
 * Checks IntDecoder's packed int: the top two bits are an exponent that scales a signed 30-bit
 * mantissa by 100 per step, so values up to 2^29 - 1 in size stay exact and larger ones lose their
 * low digits.
 */
package cn.galvizo.bitcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntDecoderTest
{
	private static long roundTrip(long v)
	{
		IntDecoder packed = new IntDecoder();
		packed.setPacked(new IntDecoder(v).intValue());
		return packed.value();
	}

	@Test
	public void valuesBelow2To29AreExact()
	{
		assertEquals(536870911L, roundTrip(536870911L));
		assertEquals(-536870911L, roundTrip(-536870911L));
		assertEquals(20121231, new IntDecoder(20121231).getRaw());
	}

	@Test
	public void largeValuesKeepTheLeadingDigits()
	{
		// 12345678912 needs exponent 1, with mantissa 123456789 times 100.
		assertEquals(12345678900L, roundTrip(12345678912L));
		assertEquals(-12345678900L, roundTrip(-12345678949L));
		assertEquals(123456789000000L, roundTrip(123456789012345L));
	}

	@Test
	public void packedFormIsExponentAndSigned30BitMantissa()
	{
		IntDecoder d = new IntDecoder();
		d.setValue((1 << 30) | 5);
		assertEquals(500L, d.value());
		// Exponent 3 with every mantissa bit set is -1 times 10^6.
		d.setValue((3 << 30) | 0x3fffffff);
		assertEquals(-1000000L, d.value());
		assertEquals((1 << 30) | 123456790, new IntDecoder(12345679000L).rawValue());
	}
}
