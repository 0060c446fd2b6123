package cn.galvizo.bitcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StringCipherTest
{
	@Test
	public void encodingKeepsTheLengthAndIsItsOwnInverse()
	{
		String coded = StringCipher.encode("13800138000", "4711");
		assertEquals(11, coded.length());
		assertNotEquals("13800138000", coded);
		assertEquals("13800138000", StringCipher.encode(coded, "4711"));
	}

	@Test
	public void eachUnitIsXoredWithTheKeyInTurn()
	{
		assertEquals("\u0001\u0000\u0003", StringCipher.encode("123", "02"));
	}

	@Test
	public void emptyKeyLeavesTheTextAlone()
	{
		assertEquals("abc", StringCipher.encode("abc", ""));
	}
}
