/*
 * Decodes the order book of a quote from the bit stream into the StockQuote's dealCounts and
 * levels arrays, coded either against the last price or against an older quote. The readDelta and
 * applyDelta overloads only choose the level count and whether an old quote supplies the bases;
 * all of them end in readBook. Every read consumes bits from the one buffer in CodeReader, so
 * calls must follow the field order of the reply.
 */
package cn.galvizo.bitcode;

import cn.galvizo.data.StockQuote;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the bit section of a quote reply: raw bits MSB-first and table-coded numbers, plus the
 * order book. Every table constant (PRICE, VOLUME, ...) is one universal prefix code, see
 * {@link CodeReader}: 0 = 0; 10+4 bits = raw-8; 110+8 = raw-128; 1110+16 = raw-32768;
 * 11110+24 = raw-8388608; 111110+32 = signed int; 111111+64 = signed long. The number is added to
 * the base (subtracted with negate) when one is given.
 * <p>
 * Order book: n levels per side, bids first, best level first; each level is a price
 * read(PRICE_DIFF, base) divided by the unit and a volume read(VOLUME, base). The price base is
 * lastPrice/unit for the first level and the previous level's price after that; with an old quote
 * the bases are that quote's price and volume of the same slot. Slot 9-k holds bid k+1, slot 10+k
 * ask k+1. n is 10 when mode != 0, 5 when mode == 0, and 4 bits read first in the overloads
 * without mode.
 */
public final class BitReader extends CodeReader
{
	public BitReader(DataInputStream in)
	{
		super(in);
	}

	public void readDelta(StockQuote quote) throws IOException
	{
		// The level count comes from the next 4 bits of the stream, so it lies in 0..15.
		readBook(quote, null, readBits(4, true));
	}

	public void readDelta(StockQuote quote, byte mode) throws IOException
	{
		readBook(quote, null, mode != 0 ? 10 : 5);
	}

	public void readDelta(StockQuote quote, StockQuote old) throws IOException
	{
		readBook(quote, old, readBits(4, true));
	}

	public void readDelta(StockQuote quote, StockQuote old, byte mode) throws IOException
	{
		readBook(quote, old, mode != 0 ? 10 : 5);
	}

	public void applyDelta(StockQuote quote) throws IOException
	{
		readDelta(quote);
	}

	public void applyDelta(StockQuote quote, byte mode) throws IOException
	{
		readDelta(quote, mode);
	}

	public void applyDelta(StockQuote quote, StockQuote old) throws IOException
	{
		readDelta(quote, old);
	}

	public void applyDelta(StockQuote quote, StockQuote old, byte mode) throws IOException
	{
		readDelta(quote, old, mode);
	}

	private void readBook(StockQuote quote, StockQuote old, int n) throws IOException
	{
		int unit = quote.unit;
		for (int side = 0; side < 2; side++)
		{
			// The base restarts from lastPrice for each side, so the first ask is coded against
			// the last price, not against the best bid.
			int base = quote.lastPrice / unit;
			for (int k = 0; k < n; k++)
			{
				int slot = (side == 0) ? 9 - k : 10 + k;
				IntDecoder volumeBase = null;
				if (old != null)
				{
					// With an old quote the running base is replaced on every level, so each price
					// is coded against the old price in the same slot rather than against the
					// previous level.
					base = old.dealCounts[slot] / unit;
					volumeBase = old.levels[slot];
				}
				// PRICE_DIFF gives a number added to base; e.g. lastPrice 1050 and unit 10 give
				// base 105, a coded +2 gives 107 and dealCounts stores 1070. The integer division
				// drops any part of lastPrice below one unit.
				int price = read(PRICE_DIFF, new Integer(base), false);
				quote.dealCounts[slot] = price * unit;
				// Without an old quote the volume is absolute; with one, a new IntDecoder holds
				// the old volume plus the coded change, and the old object is only read.
				quote.levels[slot] = read(VOLUME, volumeBase);
				// The next level on this side is then coded against this one.
				base = price;
			}
		}
		// Both status bytes record how many levels per side were just read.
		quote.statusB = (byte) n;
		quote.statusC = (byte) n;
	}
}
