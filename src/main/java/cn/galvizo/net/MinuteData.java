/*
 * Decodes a bit-packed intraday minute reply for one StockQuote, keeps the bars in a list keyed by
 * time, and derives chart scales from them. setStock must be called before parse: parse compares
 * the reply's code with stock.code and writes header fields such as previous close, name, unit,
 * high, low and totals back into that quote. parse first reads price bars and merges them by time,
 * then may attach one article to bars. Unless the reply is compact, it next reads amounts and four
 * extra values per minute into the same bars, and then updateScale rebuilds priceLevels and the
 * ranges. At the end, state, lastMinute and the quote's last price come from the last bar.
 */
package cn.galvizo.net;

import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.data.Article;
import cn.galvizo.data.MinuteBar;
import cn.galvizo.data.StockQuote;

import java.io.DataInputStream;
import java.util.Vector;

public final class MinuteData extends BaseResponse {
	/** 全部分时数据 */
	private Vector minutes;

	/** 最新的分时时间 */
	private int lastMinute;
	private short startTime;// 数据起始时间
	/**
	 * Set from flag bit 0x40 of each reply; when true the second list of amounts and extra values
	 * is not read.
	 */
	private boolean compact;
	private int[] maxCounts;
	private int[] curCounts;
	private boolean hasMore;

	/**
	 * Starts at 1; parse sets it to 0 when a reply carries the previous close and name (bits 4 and
	 * 8 both set).
	 */
	private byte mode;
	private StockQuote stock;

	/** 数据加载状态 */
	private byte state;
	/** 最大值、中间值、最小值 */
	protected long[] priceRange;
	/** 最大量、量中间值、最小量 */
	protected long[] volumeRange;
	/**
	 * Max, midpoint and min shared by all four extra values of every bar, filled by updateScale.
	 */
	protected long[] maRange;
	/**
	 * Five evenly spaced price gridlines from top to bottom, symmetric around the previous close.
	 */
	protected int[] priceLevels;
	/**
	 * One bit read from each reply; non-zero means every bar in that reply carries a trade count.
	 */
	private byte extFlag;

	public MinuteData() {
		state = 0;
		priceRange = new long[3];
		volumeRange = new long[3];
		maRange = new long[3];
		priceLevels = new int[5];
		stock = null;
		minutes = new Vector();
		mode = 1;
	}

	/**
	 * Returns the position of the bar with equal time, or -1 when the list is empty, the bar is
	 * null, or its time lies outside the first and last times. That early exit is only correct
	 * while the list is ordered by time; the search itself is a linear scan.
	 */
	private static int indexOfTime(final Vector items, final MinuteBar bar) {
		int index = -1;
		if (items == null || items.size() == 0 || bar == null) {
			return index;
		}

		final MinuteBar temp1 = (MinuteBar) items.firstElement();
		final MinuteBar temp2 = (MinuteBar) items.lastElement();
		if (bar.time < temp1.time || bar.time > temp2.time) {
			return index;
		}

		for (int size = items.size(), i = 0; i < size; i++) {
			final MinuteBar mb = (MinuteBar) items.get(i);
			if (bar.time == mb.time) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Adds minutes to an HHMM value, carrying into hours and wrapping at 24; e.g. 1155 plus 10
	 * gives minute 65, hence hour 12 and minute 5, so 1205. Minutes pushed below 0 by a negative
	 * offset are not borrowed from the hour.
	 */
	private static short addMinuteOffset(final short originTime,
			final short minuteOffset) {
		int tempHour = originTime / 100;
		int tempMin = originTime % 100 + minuteOffset;
		if (tempMin >= 60) {
			final int hourOffset = tempMin / 60;
			tempHour += hourOffset;
			tempMin = tempMin % 60;
			if (tempHour >= 24) {
				tempHour %= 24;
			}
		}
		return (short) (tempHour * 100 + tempMin);
	}

	/**
	 * Packs max, midpoint and min, with the midpoint integer-averaged; e.g. (7, 2) gives {7, 4,
	 * 2}.
	 */
	private static long[] makeRange(final long value1, final long value0) {
		final long ranges[] = new long[3];
		ranges[0] = value1;
		ranges[2] = value0;
		ranges[1] = (ranges[0] + ranges[2]) / 2;
		return ranges;
	}

	/**
	 * Scans every bar once for peak volume, a price window, and the amount and extra-value
	 * extremes, then turns them into the ranges and the five price levels.
	 */
	private void updateScale() {
		long volume_max = 0;

		/** 平仓价 */
		final int avgPrice = stock.prevClose;
		/** 最高价格 */
		final int maxPrice = stock.highPrice;
		/** 最低价格 */
		final int minPrice = stock.lowPrice;

		long amount_max = 0;
		long amount_min = 0;

		long ma_max = 0;
		long ma_min = 0;

		// The price window starts at the quote's high and low and is widened only by bar average
		// prices.
		int maxPrice2 = maxPrice;
		int minPrice2 = minPrice;

		final int size = minutes.size();
		for (int i = 0; i < size; i++) {
			final MinuteBar mb = (MinuteBar) minutes.elementAt(i);
			if (i == 0 || volume_max < mb.volume) {
				volume_max = mb.volume;
			}

			// Averages below a fifth of the low or above five times the high are left out of the
			// window.
			if (mb.avePrice >= minPrice / 5 && mb.avePrice <= maxPrice * 5) {
				if (maxPrice2 < mb.avePrice) {
					maxPrice2 = mb.avePrice;
				}

				if (minPrice2 > mb.avePrice) {
					minPrice2 = mb.avePrice;
				}
			}

			// The max tracks the largest magnitude, while the min starts at 0 and only moves down,
			// so it is never positive.
			if (amount_max < NetUtil.abs(mb.amount)) {
				amount_max = NetUtil.abs(mb.amount);
			}
			if (amount_min > mb.amount) {
				amount_min = mb.amount;
			}

			if (ma_max < NetUtil.abs(mb.extras[0])) {
				ma_max = NetUtil.abs(mb.extras[0]);
			}
			if (ma_min > mb.extras[0]) {
				ma_min = mb.extras[0];
			}

			if (ma_max < NetUtil.abs(mb.extras[1])) {
				ma_max = NetUtil.abs(mb.extras[1]);
			}
			if (ma_min > mb.extras[1]) {
				ma_min = mb.extras[1];
			}

			if (ma_max < NetUtil.abs(mb.extras[2])) {
				ma_max = NetUtil.abs(mb.extras[2]);
			}
			if (ma_min > mb.extras[2]) {
				ma_min = mb.extras[2];
			}

			if (ma_max < NetUtil.abs(mb.extras[3])) {
				ma_max = NetUtil.abs(mb.extras[3]);
			}
			if (ma_min > mb.extras[3]) {
				ma_min = mb.extras[3];
			}
		}

		// span is the larger distance of the window from the previous close, at least 20 and
		// rounded up to even; e.g. close 1000 and window 990..1013 give 13, then 14, so levels
		// 1014, 1007, 1000, 993, 986.
		int span = maxPrice2 - avgPrice;
		if (span < avgPrice - minPrice2) {
			span = avgPrice - minPrice2;
		}
		if (span < 20) {
			span = 20;
		} else if (span % 2 != 0) {
			span++;
		}
		final int maxPrice3 = avgPrice + span;
		final int minPrice3 = avgPrice - span;
		priceLevels = new int[] { maxPrice3, (maxPrice3 * 3 + minPrice3) / 4,
				(maxPrice3 + minPrice3) / 2,
				(maxPrice3 + minPrice3 * 3) / 4, minPrice3 };

		// priceRange is built from bar amounts, not from prices.
		priceRange = makeRange(amount_max, amount_min);
		maRange = makeRange(ma_max, ma_min);
		// The volume top is kept at 2 or more, so it is never 0 or 1.
		volumeRange = makeRange(volume_max < 2 ? 2 : volume_max, 0);
		lastMinute = stock.time / 100;
	}

	/**
	 * Must be called before parse, which reads this quote and updates it in place.
	 */
	public final void setStock(final StockQuote stock) {
		this.stock = stock;
	}

	/**
	 * Always returns true; any exception ends decoding silently and keeps whatever bars were
	 * already merged. A reply for another code, or a zero validity byte, is read no further.
	 */
	@Override
	public final boolean parse(final DataInputStream dis) {
		try {
			final int code = dis.readInt();
			if (code != stock.code) {
				return true;
			}

			final byte validity = dis.readByte();
			if (validity == 0) {
				return true;
			}

			// Bit 4 gates the whole minute body; bit 8 puts the previous close and name ahead of
			// it.
			if ((validity & 4) != 0) {
				if ((validity & 8) != 0) {
					mode = 0;
					stock.prevClose = dis.readInt();
					stock.name = NetUtil.readString(dis);
					NetUtil.recordItem(stock.code, stock.name);
				}

				// 如果有新闻的话，也显示出来
				int count = 0;
				// Bit 0x20 carries one article rank and headline id, kept only when both are
				// non-zero; count then triggers the matching of bars to it below.
				if ((validity & 0x20) != 0) {
					final int rank = dis.readInt();
					final long headline = dis.readLong();
					if (stock != null && headline != 0 && rank != 0) {
						stock.details = new Article[1];
						stock.details[0] = new Article(stock.code, headline,
								rank, "", "");
						count = 1;
					}
				}

				if ((validity & 0x40) != 0) {
					compact = true;
				} else {
					compact = false;
				}

				// From here fields are bit-packed, so reads must follow the sender's order
				// exactly; several values are decoded relative to earlier ones.
				final BitReader reader = new BitReader(dis);
				// 决定了价格单位
				if ((byte) reader.readBits(1, true) == 0) {
					stock.unit = 1;
				} else {
					stock.unit = 10;
				}
				final int prevClose = stock.prevClose / stock.unit;

				// High and low are each optional, flagged by a bit and coded relative to the
				// previous close in units.
				if ((byte) reader.readBits(1, true) == 1) {
					final int count2 = reader.readValue(BitReader.COUNT_MODEL,
							new Integer(prevClose), false);
					stock.highPrice = count2 * stock.unit;
				}

				if ((byte) reader.readBits(1, true) == 1) {
					final int count3 = reader.readValue(BitReader.COUNT_MODEL,
							new Integer(prevClose), false);
					stock.lowPrice = count3 * stock.unit;
				}

				// Totals are decoded against the quote's current totals.
				if ((byte) reader.readBits(1, true) == 1) {
					stock.totalVolume = reader.readDecoder(
							BitReader.TOTAL_VOLUME_MODEL, stock.totalVolume);// 总量
					stock.turnover = reader.readDecoder(BitReader.AMOUNT_MODEL,
							stock.turnover);// 总额
				}
				final int cnt = reader.readValue(BitReader.ITEM_COUNT_MODEL, null, false);
				// 这个位表示是否带有成交笔数
				extFlag = (byte) reader.readBits(1, true);

				// Each bar time is read as a minute offset from the previous bar, starting at
				// startTime.
				short prevTime = startTime;
				int price = 0;
				int aveprice = 0;
				int tradeCount = 0;

				for (int i = 0; i < cnt; i++) {
					final MinuteBar mb = new MinuteBar();
					mb.time = addMinuteOffset(
							prevTime,
							(short) reader.readValue(BitReader.TIME_DELTA_MODEL, null,
									false));
					prevTime = mb.time;

					// The first bar reads an absolute price and an average based on that price;
					// later bars read both relative to the previous bar's values.
					if (i == 0) {
						price = reader.readValue(BitReader.FIRST_PRICE_MODEL, null, false);
						aveprice = reader.readValue(BitReader.PRICE_DELTA_MODEL, new Integer(
								price), false);
					} else {
						price = reader.readValue(BitReader.PRICE_DELTA_MODEL, new Integer(
								price), false);
						aveprice = reader.readValue(BitReader.PRICE_DELTA_MODEL, new Integer(
								aveprice), false);
					}
					// Scaled back by unit; e.g. unit 10 and coded 1003 give 10030.
					mb.price = stock.unit * price;
					mb.avePrice = stock.unit * aveprice;
					mb.volume = reader.readDecoder(BitReader.VOLUME_MODEL, null)
							.getValue();

					// Trade count is absolute for the first bar and relative to the previous count
					// after that.
					if (extFlag != 0) {
						if (i == 0) {
							mb.tradeCount = reader.readValue(BitReader.FIRST_TRADE_COUNT_MODEL,
									null, false);
						} else {
							mb.tradeCount = reader.readValue(BitReader.TRADE_COUNT_DELTA_MODEL,
									new Integer(tradeCount), false);
						}
						tradeCount = mb.tradeCount;
					}
					// A bar whose time already exists replaces the old one, so each time appears
					// once.
					final int index = indexOfTime(minutes, mb);
					if (index >= 0) {
						minutes.setElementAt(mb, index);
					} else {
						minutes.addElement(mb);
					}
				}

				// Each bar takes the article whose rank equals its time; the first bar also takes
				// earlier ranks and the last bar later ones, so an out-of-range rank still lands
				// on an edge bar.
				if (count > 0) {
					for (int size = minutes.size(), j = 0; j < size; j++) {
						final MinuteBar mb = (MinuteBar) minutes.elementAt(j);
						if (stock.details != null) {
							for (int i = 0; i < stock.details.length; i++) {
								final Article detail = stock.details[i];
								if (detail.rank == mb.time
										|| (j == 0 && detail.rank < mb.time)
										|| (j == size - 1 && detail.rank > mb.time)) {
									mb.info = detail;
									break;
								}
							}
						}
					}
				}

				// Non-compact replies carry a second list: per minute an amount and four extra
				// values, each decoded against its own previous value. Matching times update
				// existing bars in place and keep their prices.
				if (!compact) {
					// 设置起始点
					prevTime = startTime;
					final int cnt1 = reader.readValue(BitReader.ITEM_COUNT_MODEL, null,
							false);// 接收个数

					IntDecoder decoder = new IntDecoder();
					// 4个附加值各自的上一个解码值
					IntDecoder[] decoders = new IntDecoder[4];

					for (int i = 0; i < cnt1; i++) {
						final MinuteBar mb = new MinuteBar();
						mb.time = addMinuteOffset(
								prevTime,
								(short) reader.readValue(BitReader.TIME_DELTA_MODEL,
										null, false));
						prevTime = mb.time;
						IntDecoder decoder1 = new IntDecoder();
						if (i == 0) {
							decoder1 = reader.readDecoder(BitReader.AMOUNT_MODEL, null);
						} else {
							decoder1 = reader.readDecoder(BitReader.AMOUNT_DELTA_MODEL,
									decoder);
						}

						decoder = decoder1;
						mb.amount = decoder1.getValue();

						for (int i2 = 0; i2 < 4; i2++) {
							decoder1 = new IntDecoder();
							if (i == 0) {
								decoder1 = reader.readDecoder(BitReader.AMOUNT_MODEL,
										null);
								decoders[i2] = new IntDecoder();
							} else {
								decoder1 = reader.readDecoder(
										BitReader.AMOUNT_DELTA_MODEL, decoders[i2]);
							}
							decoders[i2] = decoder1;
							mb.extras[i2] = decoder1.getValue();
						}

						final int index = indexOfTime(minutes, mb);
						if (index >= 0) {
							final MinuteBar mb2 = (MinuteBar) minutes.elementAt(index);
							mb2.amount = mb.amount;
							for (int i2 = 0; i2 < 4; i2++) {
								mb2.extras[i2] = mb.extras[i2];
							}
						} else {
							// An unmatched time is appended as a bar that has only its time,
							// amount and extra values set.
							minutes.addElement(mb);
						}
					}
				} else {
					// In compact mode the first counter advances once per reply while more data is
					// flagged and the quote is enabled, capped at maxCounts[0].
					if (hasMore && stock.enabled && curCounts[0] < maxCounts[0]) {
						curCounts[0]++;
					}
				}
				// Scales are rebuilt only when a body was read.
				updateScale();
			}

			// Bit 0x10 sets state 0; otherwise state is 1, bit 2 also finishes the response, and
			// the last bar's time, price and amount are copied into lastMinute and the quote.
			if ((validity & 0x10) != 0) {
				state = 0;
			} else {
				state = 1;
				if ((validity & 2) != 0) {
					markFinished();
				}

				MinuteBar lastItem = null;
				if (minutes != null && minutes.size() > 0) {
					lastItem = (MinuteBar) minutes.lastElement();
				}

				if (lastItem != null) {
					lastMinute = lastItem.time;
					stock.lastPrice = lastItem.price;
					stock.elapsedTime = lastItem.amount;
				}
			}
		} catch (final Exception ex) {
		}
		return true;
	}

	/**
	 * Returns the live array, not a copy; updateScale replaces it with a new one, so an old
	 * reference keeps old values.
	 */
	public final long[] getPriceRange() {
		return priceRange;
	}

	public final int[] getPriceLevels() {
		return priceLevels;
	}

	public final long[] getVolumeRange() {
		return volumeRange;
	}

	public final byte getState() {
		return state;
	}

	public final StockQuote getStock() {
		return stock;
	}

	/**
	 * The live list that each parse call adds to and replaces items in.
	 */
	public final Vector getMinutes() {
		return minutes;
	}

	public final byte getMode() {
		return mode;
	}

	public final long[] getMaRange() {
		return maRange;
	}

	@Override
	public final String toString() {
		// Lists the bar count, then each bar on its own lines.
		final StringBuffer sb = new StringBuffer(getClass().getSimpleName());
		final int count = minutes == null ? 0 : minutes.size();
		sb.append("\n");
		sb.append("minute size + " + count);
		for (int i = 0; i < count; i++) {
			sb.append("\n");
			sb.append(minutes.get(i).toString());
			sb.append("\n");
		}
		return sb.toString();
	}
}
