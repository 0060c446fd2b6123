/*
 * Loads entries into two parallel vectors, where index i of prefixes belongs to index i of infos,
 * and answers lookups with a linear scan.
 */
package com.alnozo.trade.protocol.data;

import com.alnozo.trade.protocol.info.StockInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The code table of raw resource stkmarket: one entry a line, "prefix market name", e.g.
 * "600 1 上证A股". Lines starting with '#' are comments. A code belongs to the entry with the
 * longest matching prefix.
 */
public final class StockInfoLookup {
	private final Vector prefixes = new Vector();
	private final Vector infos = new Vector();

	public StockInfoLookup(InputStream is) {
		if (is == null) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// The limit of 3 keeps a name whole even when it contains spaces; a line with only
				// a prefix is skipped.
				String[] parts = line.split("\\s+", 3);
				if (parts.length < 2 || parts[1].length() == 0) {
					continue;
				}
				prefixes.add(parts[0]);
				// Only the first character of the market column is kept, as its byte value.
				infos.add(new StockInfo(parts[0], (byte) parts[1].charAt(0), (parts.length > 2) ? parts[2] : null));
			}
			reader.close();
		} catch (IOException e) {
			// An IOException stops the reading; entries read before it stay usable.
			e.printStackTrace();
		}
	}

	public final StockInfo find(String code) {
		if (code == null) {
			return null;
		}
		String c = code.trim();
		StockInfo best = null;
		int bestLen = -1;
		for (int i = 0; i < prefixes.size(); i++) {
			String p = (String) prefixes.get(i);
			// Because the length must be strictly greater, the first of two equal prefixes wins;
			// with "6" and "600" listed, "600519" matches "600". No match, or an empty table,
			// gives null.
			if (c.startsWith(p) && p.length() > bestLen) {
				best = (StockInfo) infos.get(i);
				bestLen = p.length();
			}
		}
		return best;
	}
}
