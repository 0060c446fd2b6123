/*
 * Parses a tick response for one stock into TradeTick records, newest first. The stream starts
 * with a stock code that must match quoteInfo. A mode byte then sets the finished flag and says
 * whether ticks follow, and whether a previous-close and name header comes before them. The ticks
 * are bit-packed: the first carries an absolute time and price, and later ones carry deltas from
 * the tick before. quoteInfo must be set before parse.
 */
package cn.galvizo.net;

import cn.galvizo.AppConfig;
import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.data.StockQuote;
import cn.galvizo.data.TradeTick;

import java.io.DataInputStream;

public final class DataResponse extends BaseResponse {
	private StockQuote quoteInfo; // 股票的基本信息
	
	/**
	 * Starts at 1 and becomes 0 once a header with previous close and name has been read;
	 * SubscribeRequest sends it back in the next request.
	 */
	private byte refreshMode = 1;
	/**
	 * Stays -1 until a response supplies the tick position; SubscribeRequest echoes it in the next
	 * request.
	 */
	private int lastIndex    = -1;
	private int totalCount;
	private boolean realtime;
	
	private java.util.Vector records = new java.util.Vector();

	
	public final StockQuote getQuoteInfo() {
		return quoteInfo;
	}

	public final void setQuoteInfo(StockQuote quoteInfo) {
		this.quoteInfo = quoteInfo;
	}

	@Override
	public final boolean parse(DataInputStream dis) {

		boolean bRet = true;
		if(records == null) records = new java.util.Vector();

        if(records != null) records.removeAllElements();

        try {
            int code = dis.readInt();

            // A response for another stock is skipped without error and leaves records empty; a
            // null quoteInfo throws here and parse returns false.
            if (code == quoteInfo.code) {
                realtime = StockQuote.isOtcCode(code);
                byte mode = dis.readByte(); // refreshMode
                // Bit 0x01 marks finished, bit 0x02 means ticks follow, and bit 0x08 means
                // previous close and name come before them.
                if ((mode & 0x01) != 0) markFinished();

                boolean hasData = (mode & 0x02) != 0;

                if (hasData) {
                    if((mode & 0x08) != 0){
                        refreshMode = 0;

                        // last close
                        quoteInfo.prevClose = dis.readInt();
                        // 股票名字
                        quoteInfo.name = AppConfig.readString(dis);
                        NetUtil.recordItem(quoteInfo.code, quoteInfo.name);
                    }

                    BitReader bitReader = new BitReader(dis);
                    // 总条数
                    totalCount = bitReader.readValue(BitReader.NUMBER, null, false);

                    //刷新方式（0：增量刷新，1：全量刷新）
                    byte refreshtype = (byte) bitReader.readBits(1, true);
                    if (refreshtype != 0)
                        records.removeAllElements();

                    // 分笔单位
                    byte unit = (byte) bitReader.readBits(1, true);
                    // Stream prices are multiplied by this unit, e.g. a decoded 1234 with the bit
                    // set becomes 12340.
                    if (unit == 0) {
                        quoteInfo.unit = 1;
                    } else {
                        quoteInfo.unit = 10;
                    }

                    lastIndex = bitReader.readValue(BitReader.NUMBER, null, false); // 分笔的位置

                    int lastTime = 0;

                    IntDecoder prevAm = new IntDecoder();

                    int code2 = bitReader.readValue(BitReader.COUNT, null, false);

                    for (int i = 0,j = 0, price = 0; i < code2; i++) {

                        TradeTick tt = new TradeTick();
                        IntDecoder am = new IntDecoder();

                        // j stays 0, so only the first tick reads an 18-bit time and a full price;
                        // each later tick adds a time delta to lastTime through
                        // AppConfig.addSeconds and decodes its price relative to the previous one.
                        if (i == j) {
                            tt.setTime(bitReader.readBits(18/* 日期 */, true));
                            price = bitReader.readValue(BitReader.FIRST_PRICE, null, false);
                        } else {
                            tt.setTime(AppConfig.addSeconds(lastTime, bitReader.readValue(BitReader.TIME_DELTA, null, false)));
                            price = bitReader.readValue(BitReader.PRICE_DELTA, new Integer(
                                    price), false);
                        }

                        tt.setPrice(quoteInfo.unit * price);

                        if (!realtime) {
                            tt.setTradeNum(bitReader.readValue(BitReader.TRADE_NUM, null, false));
                            tt.setVolume((bitReader.readNumber(BitReader.VOLUME, null)).getValue());
                            // Side is two bits minus 1, so it ranges from -1 to 2.
                            tt.setSide((byte) (bitReader.readBits(2, true) - 1));

                        } else {
                            tt.setVolume((bitReader.readNumber(BitReader.REALTIME_VOLUME, null)).getValue());
                            tt.setSide((byte) (bitReader.readBits(2, true) - 1));

                            // The first realtime tick reads two amounts, a previous one and its
                            // own; later ones decode relative to the previous amount. The stored
                            // amount is the difference, e.g. 5000 then 5300 gives 300.
                            if (i == j) {
                                prevAm = bitReader.readNumber(BitReader.AMOUNT, null);
                                am = bitReader.readNumber(BitReader.AMOUNT, null);
                            } else {
                                am = bitReader.readNumber(BitReader.AMOUNT, prevAm);
                            }
                            tt.setAmount(am.getValue()- prevAm.getValue());
                        }

                        // Inserting at index 0 reverses stream order, so the newest tick ends up
                        // first.
                        records.insertElementAt(tt, 0); // 时间降序排列

                        lastTime = tt.getTime();
                        prevAm = am;
                    }
                }
            }
        } catch (Exception e) {
            // Any read or decode failure returns false; ticks parsed before it stay in records.
            bRet = false;
        }

		return bRet;
	}

	public final byte getRefreshMode() {
		return refreshMode;
	}

	public final int getLastIndex() {
		return lastIndex;
	}

	public final int getTotalCount() {
		return totalCount;
	}

	public final java.util.Vector getRecords() {
		return records;
	}

	public final boolean isRealtime() {
		return realtime;
	}
}
