/*
 * Encrypts a byte array with 32-round TEA under a key built into the code. Bytes are packed
 * big-endian into pairs of 32-bit words, each 64-bit block is enciphered on its own, and the
 * result words are unpacked big-endian again. A length that is not a multiple of 8 gets a
 * zero-padded final block, so the output length is the input length rounded up to a multiple of 8.
 * Null or empty input returns null. Unsigned 32-bit arithmetic is emulated in longs masked with
 * 0xffffffffL.
 */
package com.alnozo.data;

public final class TeaCipher
{
	static public byte[] encrypt(byte data[])
	{
	    if (data == null || data.length == 0)
	        return null;
	    int words[];
	    if (data.length % 8 != 0 || data.length < 8)
	    {
	        int length = data.length;
	        // For 10 bytes, count = 2 + (10 >> 3) * 2 = 4 words: packBlocks fills words 0 and 1
	        // from bytes 0 to 7, the last pair comes from bytes 8 and 9 plus six zero bytes, and
	        // 16 bytes come out.
	        int count = 2 + (length >> 3) * 2;
	        words = new int[count];
	        packBlocks(data, words, count - 2);
	        // the last, partial block is padded with zero bytes
	        int offset = 4 * (count - 2);
	        // Java bytes are signed, so adding 256 turns -1 into 255 before the byte is shifted
	        // into place.
	        long b0 = data[offset + 0];
	        if (b0 < 0L)
	            b0 += 256L;
	        long block = b0 << 56 & 0xff00000000000000L;
	        // Each check stops reads past the end of data; for a 5-byte input offset is 0 and
	        // bytes 5 to 7 are skipped.
	        if (offset + 1 < length)
	        {
	            long b1 = data[offset + 1];
	            if (b1 < 0L)
	                b1 += 256L;
	            block |= b1 << 48 & 0xff000000000000L;
	        }
	        if (offset + 2 < length)
	        {
	            long b2 = data[offset + 2];
	            if (b2 < 0L)
	                b2 += 256L;
	            block |= b2 << 40 & 0xff0000000000L;
	        }
	        if (offset + 3 < length)
	        {
	            long b3 = data[offset + 3];
	            if (b3 < 0L)
	                b3 += 256L;
	            block |= b3 << 32 & 0xff00000000L;
	        }
	        if (offset + 4 < length)
	        {
	            long b4 = data[offset + 4];
	            if (b4 < 0L)
	                b4 += 256L;
	            block |= b4 << 24 & 0xff000000L;
	        }
	        if (offset + 5 < length)
	        {
	            long b5 = data[offset + 5];
	            if (b5 < 0L)
	                b5 += 256L;
	            block |= b5 << 16 & 0xff0000L;
	        }
	        if (offset + 6 < length)
	        {
	            long b6 = data[offset + 6];
	            if (b6 < 0L)
	                b6 += 256L;
	            block |= b6 << 8 & 0xff00L;
	        }
	        if (offset + 7 < length)
	        {
	            long b7 = data[offset + 7];
	            if (b7 < 0L)
	                b7 += 256L;
	            block |= b7 << 0 & 0xffL;
	        }
	        // The high half becomes the first word of the pair, matching the order packBlocks
	        // uses.
	        words[count - 2 + 0] = (int)(0xffffffffL & block >> 32);
	        words[count - 2 + 1] = (int)(0xffffffffL & block >> 0);
	    } else
	    {
	        // Exact multiple of 8, so no padding: 16 bytes give 4 words and 16 output bytes.
	        int count = (data.length >> 3) * 2;
	        words = new int[count];
	        packBlocks(data, words, count);
	    }
	    int encrypted[] = new int[words.length];
	    int blocks = words.length >> 1;
	    int n = 0;
	    while (n < blocks) 
	    {
	        // Masking widens each signed int to its unsigned 32-bit value.
	        long left = 0xffffffffL & (long)words[n * 2 + 0];
	        long right = 0xffffffffL & (long)words[n * 2 + 1];
	        long sum = 0L;
	        int round = 0;
	        // 32 TEA rounds with a fixed key
	        while (round < 32) 
	        {
	            // Adds the TEA round constant each round, wrapping the sum at 32 bits.
	            sum = 0xffffffffL & sum + 2654435769L;
	            // The left half is updated from the right half mixed three ways with two key
	            // words, then the right half from the new left half with the other two; every term
	            // is masked so additions wrap like unsigned ints.
	            long keyMix1 = ((right << 4 & 0xffffffffL) + 1941615552L) & 0xffffffffL;
	            long sumMix1 = (right + sum) & 0xffffffffL;
	            long shiftMix1 = ((right >>> 5 & 0xffffffffL) + -680674904L) & 0xffffffffL;
	            left = 0xffffffffL & left + (keyMix1 ^ sumMix1 ^ shiftMix1);
	            long keyMix2 = ((left << 4 & 0xffffffffL) + -869023613L) & 0xffffffffL;
	            long sumMix2 = (left + sum) & 0xffffffffL;
	            long shiftMix2 = ((left >>> 5 & 0xffffffffL) + 1569786759L) & 0xffffffffL;
	            right = 0xffffffffL & right + (keyMix2 ^ sumMix2 ^ shiftMix2);
	            round++;
	        }
	        encrypted[n * 2 + 0] = (int)(0xffffffffL & left);
	        encrypted[n * 2 + 1] = (int)(0xffffffffL & right);
	        n++;
	    }
	    // Four output bytes per word, so the result is four times the word count.
	    byte out[] = new byte[encrypted.length << 2];
	    int pos = 0;
	    int index = 0;
	    while (pos < out.length) 
	    {
	        // Big-endian: the top byte of each word goes to the lowest position.
	        out[pos + 3] = (byte)(0xff & encrypted[index] >>> 0);
	        out[pos + 2] = (byte)(0xff & encrypted[index] >>> 8);
	        out[pos + 1] = (byte)(0xff & encrypted[index] >>> 16);
	        out[pos + 0] = (byte)(0xff & encrypted[index] >>> 24);
	        pos += 4;
	        index++;
	    }
	    return out;
	}

	/**
	 * Fills words[0..count) from data starting at byte 0, two words per 8 bytes; count must be
	 * even and data must hold at least 4 * count bytes, which both encrypt paths ensure.
	 */
	private static void packBlocks(byte data[], int words[], int count)
	{
	    int pos = 0;
	    int index = 0;
	    while (index < count)
	    {
	        long b0 = data[pos + 0];
	        if (b0 < 0)
	            b0 += 256;
	        long block = b0 << 56 & 0xff00000000000000L;
	        long b1 = data[pos + 1];
	        if (b1 < 0)
	            b1 += 256;
	        block |= (b1 << 48) & 0xff000000000000L;
	        long b2 = data[pos + 2];
	        if (b2 < 0)
	            b2 += 256;
	        block |= (b2 << 40) & 0xff0000000000L;
	        long b3 = data[pos + 3];
	        if (b3 < 0)
	            b3 += 256;
	        block |= (b3 << 32) & 0xff00000000L;
	        long b4 = data[pos + 4];
	        if (b4 < 0)
	            b4 += 256;
	        block |= (b4 << 24) & 0xff000000L;
	        long b5 = data[pos + 5];
	        if (b5 < 0)
	            b5 += 256;
	        block |= (b5 << 16) & 0xff0000L;
	        long b6 = data[pos + 6];
	        if (b6 < 0)
	            b6 += 256;
	        block |= (b6 << 8) & 0xff00L;
	        long b7 = data[pos + 7];
	        if (b7 < 0)
	            b7 += 256;
	        block |= (b7 << 0) & 0xffL;
	        // High 32 bits first, the same split as the padded final block.
	        words[index + 0] = (int)(0xffffffffL & block >> 32);
	        words[index + 1] = (int)(0xffffffffL & block >> 0);
	        index += 2;
	        pos += 8;
	    }

	}
}
