/*
 * Serializable record of price, volume and count values: some public fields, open, high, low,
 * turnover and bid and ask counts behind accessors, and three arrays of seven elements.
 */
package cn.galvizo.data;

import java.io.Serializable;

public final class TradeRecord implements Serializable {
	public Article tradeDetail = null;
	public long[] volumes = new long[7];
	public long[] amounts = new long[7];

	protected long open = 0, high = 0, low = 0, turnover = 0;
	public long volume = 0, sequence = 0;
	public int[] counts = new int[7];
	protected int bidCount = 0, askCount = 0;
	public int status = 0;

	public int time = 0;
	public int close = 0;
	public int volumeTotal = 0;
	public byte bsFlag = 0;
	public int type = 0;
	public int direction = 0;

	public TradeRecord() {
		// count is the larger of the counts and volumes lengths, here 7; each array is
		// bounds-checked on its own, so amounts, whose length is not measured, is cleared only up
		// to that count.
		int count = counts.length > volumes.length ? counts.length : volumes.length;
		
		for(int i = 0; i < count; i++) {
			if (i < counts.length) counts[i] = 0;
			if (i < amounts.length) amounts[i] = 0;
			if (i < volumes.length) volumes[i] = 0;
		}
	}

	public final long getOpen() {
		return open;
	}

	public final void setBidCount(int count) {
		this.bidCount = count;
	}

	public final void setOpen(long open) {
		this.open = open;
	}

	public final long getHigh() {
		return high;
	}

	public final void setAskCount(int count) {
		this.askCount = count;
	}

	public final void setHigh(long high) {
		this.high = high;
	}

	public final int getBidCount() {
		return bidCount;
	}

	public final void setLow(long low) {
		this.low = low;
	}

	public final int getAskCount() {
		return askCount;
	}

	public final void setTurnover(long turnover) {
		this.turnover = turnover;
	}

	public final long getLow() {
		return low;
	}

	public final long getTurnover() {
		return turnover;
	}

	/**
	 * Shows only time, close and bsFlag, and prints bsFlag as a number because a byte concatenates
	 * as an integer.
	 */
	public final String toString() {
		return "time : " + time + " close : " + close + " BS : " + bsFlag;
	}
}
