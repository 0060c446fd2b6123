/*
 * Pulls bytes from the stream into a 64-bit buffer and hands out bits most significant first;
 * decode then walks a prefix table bit by bit and data reads the payload of the matched entry. The
 * int read applies an optional Integer base to the decoded long, and the IntDecoder read applies
 * an optional IntDecoder base. Every other read, readInt, readValue, decode and readNumber method
 * is a plain alias of one of these. The buffer state belongs to one reader and no method rewinds
 * it, so a peek has to come before the consume of the same bits.
 */
package cn.galvizo.bitcode;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Bit-level part of {@link BitReader}: raw bits read MSB-first from the rest of a stream, and
 * table-coded numbers. A table is a prefix code of {@link CodeEntry}s: bits are read one at a time
 * until (code, length) matches an entry, then dataLength data bits follow and are read by the
 * entry's dataType: 'C' the value is dataBias, 'D' raw unsigned bits + dataBias, 'S' the bits as
 * a two's-complement number (+ dataBias).
 * <p>
 * Every named table is the same universal table (prefix, type, data bits, value):
 * <pre>
 *   0       C   0   0
 *   10      D   4   raw - 8          (-8 .. 7)
 *   110     D   8   raw - 128        (-128 .. 127)
 *   1110    D  16   raw - 32768      (-32768 .. 32767)
 *   11110   D  24   raw - 8388608    (-2^23 .. 2^23-1)
 *   111110  S  32   signed int
 *   111111  S  64   signed long
 * </pre>
 * The coded number v is the value itself when no base is given, else base + v, or base - v when
 * negate is set. An encoder picks the shortest row that holds v. Bits left in the last byte are
 * padding (0).
 */
public class CodeReader
{
	/**
	 * Each code is a run of 1s ended by a 0, except the two 6-bit codes, so no code is a prefix of
	 * another. E.g. bits 110 followed by the 8 bits 10000101 (133) decode to 133 - 128 = 5.
	 */
	private static final CodeEntry[] TABLE = {
		new CodeEntry(0x00, 1, 'C', 0, 0),
		new CodeEntry(0x02, 2, 'D', 4, -8),
		new CodeEntry(0x06, 3, 'D', 8, -128),
		new CodeEntry(0x0e, 4, 'D', 16, -32768),
		new CodeEntry(0x1e, 5, 'D', 24, -8388608),
		new CodeEntry(0x3e, 6, 'S', 32, 0),
		new CodeEntry(0x3f, 6, 'S', 64, 0),
	};

	/**
	 * All these names refer to the same array, so an element changed through one name changes for
	 * all of them; callers use the names only to label the field being read.
	 */
	public static final CodeEntry[] AMOUNT = TABLE;
	public static final CodeEntry[] AMOUNT_DELTA = TABLE;
	public static final CodeEntry[] AMOUNT_DELTA_MODEL = TABLE;
	public static final CodeEntry[] AMOUNT_MODEL = TABLE;
	public static final CodeEntry[] CAPITAL_DELTA = TABLE;
	public static final CodeEntry[] CAPITAL_FIRST = TABLE;
	public static final CodeEntry[] CHAIN = TABLE;
	public static final CodeEntry[] COUNT = TABLE;
	public static final CodeEntry[] COUNT_CODE = TABLE;
	public static final CodeEntry[] COUNT_MODEL = TABLE;
	public static final CodeEntry[] DAY_DATE = TABLE;
	public static final CodeEntry[] DAY_TIME = TABLE;
	public static final CodeEntry[] DECIMAL = TABLE;
	public static final CodeEntry[] DELTA = TABLE;
	public static final CodeEntry[] DIFF_VALUE = TABLE;
	public static final CodeEntry[] EXTENDED_DELTA = TABLE;
	public static final CodeEntry[] EXTENDED_FIRST = TABLE;
	public static final CodeEntry[] FIRST_PRICE = TABLE;
	public static final CodeEntry[] FIRST_PRICE_MODEL = TABLE;
	public static final CodeEntry[] FIRST_TRADE_COUNT_MODEL = TABLE;
	public static final CodeEntry[] FLOW = TABLE;
	public static final CodeEntry[] FMT_AMOUNT = TABLE;
	public static final CodeEntry[] FMT_AMOUNT_DELTA = TABLE;
	public static final CodeEntry[] FMT_COUNT = TABLE;
	public static final CodeEntry[] FMT_HIGH_LOW = TABLE;
	public static final CodeEntry[] FMT_POINT_VOLUME = TABLE;
	public static final CodeEntry[] FMT_POSITION = TABLE;
	public static final CodeEntry[] FMT_POSITION_DELTA = TABLE;
	public static final CodeEntry[] FMT_PRICE = TABLE;
	public static final CodeEntry[] FMT_PRICE_DELTA = TABLE;
	public static final CodeEntry[] FMT_TIME_DELTA = TABLE;
	public static final CodeEntry[] FMT_VOLUME = TABLE;
	public static final CodeEntry[] FUTURES_VOLUME_CODE = TABLE;
	public static final CodeEntry[] INCREASE = TABLE;
	public static final CodeEntry[] INDEX_DELTA = TABLE;
	public static final CodeEntry[] INDEX_FIRST = TABLE;
	public static final CodeEntry[] INDICATOR_DELTA = TABLE;
	public static final CodeEntry[] INDICATOR_FIRST = TABLE;
	public static final CodeEntry[] INTEREST_CODE = TABLE;
	public static final CodeEntry[] ITEM_COUNT_MODEL = TABLE;
	public static final CodeEntry[] LARGE_AMOUNT = TABLE;
	public static final CodeEntry[] LONG_VALUE = TABLE;
	public static final CodeEntry[] MACD = TABLE;
	public static final CodeEntry[] MINUTE_DATE = TABLE;
	public static final CodeEntry[] MINUTE_DAY = TABLE;
	public static final CodeEntry[] MINUTE_OFFSET = TABLE;
	public static final CodeEntry[] MINUTE_STEP = TABLE;
	public static final CodeEntry[] NET_BUY = TABLE;
	public static final CodeEntry[] NUMBER = TABLE;
	public static final CodeEntry[] PRICE = TABLE;
	public static final CodeEntry[] PRICE_CODE = TABLE;
	public static final CodeEntry[] PRICE_DELTA = TABLE;
	public static final CodeEntry[] PRICE_DELTA_MODEL = TABLE;
	public static final CodeEntry[] PRICE_DIFF = TABLE;
	public static final CodeEntry[] PRICE_DIFF_CODE = TABLE;
	public static final CodeEntry[] PRICE_FIRST = TABLE;
	public static final CodeEntry[] PRICE_OFFSET = TABLE;
	public static final CodeEntry[] RATE = TABLE;
	public static final CodeEntry[] RATIO = TABLE;
	public static final CodeEntry[] REALTIME_VOLUME = TABLE;
	public static final CodeEntry[] SEQ_CODE = TABLE;
	public static final CodeEntry[] SPECIAL_DELTA = TABLE;
	public static final CodeEntry[] SPECIAL_FIRST = TABLE;
	public static final CodeEntry[] SPEED = TABLE;
	public static final CodeEntry[] STEP = TABLE;
	public static final CodeEntry[] TEXT_LENGTH = TABLE;
	public static final CodeEntry[] TIME_DELTA = TABLE;
	public static final CodeEntry[] TIME_DELTA_MODEL = TABLE;
	public static final CodeEntry[] TIME_DIFF_CODE = TABLE;
	public static final CodeEntry[] TOTAL_VOLUME = TABLE;
	public static final CodeEntry[] TOTAL_VOLUME_MODEL = TABLE;
	public static final CodeEntry[] TRADE_COUNT_CODE = TABLE;
	public static final CodeEntry[] TRADE_COUNT_DELTA_MODEL = TABLE;
	public static final CodeEntry[] TRADE_NUM = TABLE;
	public static final CodeEntry[] TURNOVER = TABLE;
	public static final CodeEntry[] VALUE_DIFF = TABLE;
	public static final CodeEntry[] VOLUME = TABLE;
	public static final CodeEntry[] VOLUME_CODE = TABLE;
	public static final CodeEntry[] VOLUME_DELTA = TABLE;
	public static final CodeEntry[] VOLUME_MA = TABLE;
	public static final CodeEntry[] VOLUME_MODEL = TABLE;
	public static final CodeEntry[] VR_DELTA = TABLE;
	public static final CodeEntry[] VR_FIRST = TABLE;

	private final DataInputStream in;
	/**
	 * The low count bits are the ones not yet consumed.
	 */
	private long buffer;
	private int count;

	public CodeReader(DataInputStream in)
	{
		this.in = in;
	}

	/**
	 * Reads n bits (1..32) MSB-first as an unsigned value; 32 bits give the raw int. With consume
	 * false the bits are only peeked.
	 */
	public int readBits(int n, boolean consume) throws IOException
	{
		// Refills one byte at a time until n bits are available. The buffer starts each refill
		// with fewer than n bits, so it holds at most n + 7 bits, which is 39 for n = 32.
		while (this.count < n)
		{
			int b = this.in.read();
			// If the stream ends in the middle of a value, EOFException is thrown and the bits
			// already buffered stay unconsumed.
			if (b < 0)
				throw new EOFException();
			this.buffer = (this.buffer << 8) | b;
			this.count += 8;
		}
		// The 64 case needs its own branch because Java masks long shift counts to six bits, so 1L
		// << 64 is 1 and the mask would come out as 0.
		long mask = (n == 64) ? -1L : (1L << n) - 1;
		// E.g. buffer 1011 with count 4 and n 3 gives (1011 >>> 1) & 111 = 101 = 5. For n = 32 the
		// cast keeps all 32 bits, so a value with its top bit set comes back negative.
		int value = (int) ((this.buffer >>> (this.count - n)) & mask);
		if (consume)
		{
			this.count -= n;
			// Afterwards only the count low bits can be set; when count reaches 0, (1L << 0) - 1
			// is 0 and the whole buffer is cleared.
			this.buffer &= (1L << this.count) - 1;
		}
		return value;
	}

	public int readValue(int n, boolean consume) throws IOException
	{
		return readBits(n, consume);
	}

	/** A table-coded int: absolute without a base, else base + v (base - v when negate). */
	public int read(CodeEntry[] table, Integer base, boolean negate) throws IOException
	{
		// Only the low 32 bits of the decoded long are kept, so a 64-bit coded value outside int
		// range is truncated.
		int v = (int) decode(table);
		if (base == null)
			return v;
		// E.g. base 100 and coded 3 give 103, or 97 with negate.
		return negate ? base.intValue() - v : base.intValue() + v;
	}

	public int readInt(CodeEntry[] table, Integer base, boolean negate) throws IOException
	{
		return read(table, base, negate);
	}

	public int readValue(CodeEntry[] table, Integer base, boolean negate) throws IOException
	{
		return read(table, base, negate);
	}

	public int decode(CodeEntry[] table, Integer base, boolean negate) throws IOException
	{
		return read(table, base, negate);
	}

	public int decodeInt(CodeEntry[] table, Integer base, boolean negate) throws IOException
	{
		return read(table, base, negate);
	}

	/** A table-coded long as a new IntDecoder: absolute without a base, else base + v. */
	public IntDecoder read(CodeEntry[] table, IntDecoder base) throws IOException
	{
		long v = decode(table);
		// Always a new IntDecoder; the base object is only read, and a null base yields the coded
		// number as the absolute value.
		return new IntDecoder(base == null ? v : base.value() + v);
	}

	public IntDecoder readNumber(CodeEntry[] table, IntDecoder base) throws IOException
	{
		return read(table, base);
	}

	public IntDecoder readValue(CodeEntry[] table, IntDecoder base) throws IOException
	{
		return read(table, base);
	}

	public IntDecoder readDecoder(CodeEntry[] table, IntDecoder base) throws IOException
	{
		return read(table, base);
	}

	public IntDecoder decodeValue(CodeEntry[] table, IntDecoder base) throws IOException
	{
		return read(table, base);
	}

	public IntDecoder decodeNext(CodeEntry[] table, IntDecoder base) throws IOException
	{
		return read(table, base);
	}

	private long decode(CodeEntry[] table) throws IOException
	{
		int code = 0;
		// Codes of up to 16 bits are tried; a bit sequence that matches no entry by then ends in
		// the IOException below. With TABLE every code ends by its sixth bit.
		for (int len = 1; len <= 16; len++)
		{
			// Each new bit is appended on the right; e.g. bits 1, 1, 0 give code 6 at length 3,
			// which matches the 0x06 entry.
			code = (code << 1) | readBits(1, true);
			for (int i = 0; i < table.length; i++)
			{
				CodeEntry e = table[i];
				// The length has to match as well as the bits, since 10 and 010 have the same
				// value 2 and only the length tells them apart.
				if (e.codeLen == len && (e.codeBits & 0xffff) == code)
					return data(e);
			}
		}
		throw new IOException("unknown code " + Integer.toBinaryString(code));
	}

	private long data(CodeEntry e) throws IOException
	{
		int n = e.dataLength;
		long raw = 0L;
		// Payloads over 32 bits are read as a high part and then 32 low bits, because one readBits
		// call returns at most 32 bits; 64 data bits are read as 32 + 32.
		if (n > 32)
		{
			raw = (readBits(n - 32, true) & 0xffffffffL) << 32;
			n = 32;
		}
		if (n > 0)
			raw |= readBits(n, true) & 0xffffffffL;
		switch (e.dataType)
		{
		case 'C':
			// A 'C' entry has no data bits, so its value is dataBias alone, which is 0 in TABLE.
			return e.dataBias;
		case 'S':
			if (e.dataLength < 64)
				raw = (raw << (64 - e.dataLength)) >> (64 - e.dataLength);
			return raw + e.dataBias;
		default:
			// 'D' and any other type give the unsigned raw bits plus the bias; e.g. the 4 bits
			// 0011 (3) with bias -8 give -5.
			return raw + e.dataBias;
		}
	}
}
