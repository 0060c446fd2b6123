/*
 * Decodes a binary reply carrying a time series of price records for one quote and merges it into
 * a time-ordered store that persists across calls. setStock must run before parse. parse checks
 * the reply's code and period against the quote and the configured period, then reads a flag byte,
 * a header, a list of articles and a bit-packed block of records through BitReader. Each full
 * record is inserted by time or replaces the record with the same time, while update-only records
 * overwrite just the indicator lines of an existing record. Afterwards the store goes to both
 * indicators, and updateRanges recomputes running extremes from the newest record backwards.
 */
package cn.galvizo.net;

import cn.galvizo.AppConfig;
import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.data.Article;
import cn.galvizo.data.MaIndicator;
import cn.galvizo.data.StockQuote;
import cn.galvizo.data.TradeRecord;
import cn.galvizo.data.VolumeValueIndicator;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class KlineReply extends BaseResponse {
    /**
     * Compared with the reply's type byte. Values 100 to 103 select 5, 15, 30 and 60 minute
     * default steps, and values below 100 select the non-minute time decoding.
     */
    private byte period;
    /**
     * Chooses which counter slot parse advances at its end: 2 drives counts[0], 8 to 12 map to
     * counts[1] to counts[5], and 32 maps to counts[6].
     */
    private int dataType;
    /**
     * Set from flag bit 64 on each payload. Its value before parse is kept to decide whether state
     * is forced to 0.
     */
    private boolean flagged;
    /**
     * When nonzero, each full record starts with type, direction and volumeTotal equal to the raw
     * unscaled price, before any optional price offsets replace them.
     */
    private byte mode;
    /**
     * Set from flag bit 128. Together with flagged, it decides whether the extra integer is
     * present in the stream.
     */
    private boolean complete;
    private int extra;
    /**
     * Smallest and largest record time decoded outside special-data packets. A minKey of 0 counts
     * as unset, so the first time decoded always replaces it, and neither bound is reset between
     * parses.
     */
    private int minKey;
    private int maxKey;
    /**
     * Set to 0 or 1 at the end of a payload parse, from flag bit 16 and the flagged history.
     */
    private byte state = (byte) 0;
    /**
     * Starts at 1 and drops to 0 once a payload with flag bit 8 delivers the previous close and
     * name.
     */
    private byte loadState = (byte) 1;
    protected StockQuote stock = null;
    /**
     * Its parameter count fixes how many counts values each full record carries and how many begin
     * indexes are read into deltaA.
     */
    private MaIndicator primaryParams = new MaIndicator();
    /**
     * Per-slot caps for counts. A slot grows only while its tally is below its cap, so with every
     * cap at 1 each slot can grow once.
     */
    private int[] limits = new int[]{1, 1, 1, 1, 1, 1, 1};
    private int[] counts = new int[7];
    /**
     * Only a value of 0 lets parse advance counts[0].
     */
    private int step = 1;
    /**
     * Its parameter count plus one gives the number of amounts each full record carries; for
     * example, two parameters give three amounts.
     */
    private VolumeValueIndicator secondaryParams = new VolumeValueIndicator();
    /**
     * Per-line start values, read only when the option byte is nonzero. Each payload zeroes the
     * first four before reading.
     */
    private int[] levels = new int[7];
    /**
     * Begin indexes for the primary and secondary indicator lines. Each payload zeroes the first
     * five, and only deltaA is handed on through setBeginIndexes.
     */
    private int[] deltaA = new int[7];
    private int[] deltaB = new int[7];
    /**
     * TradeRecord store kept in ascending time order by insertEntry, with one record per time. It
     * persists across parse calls.
     */
    private Vector entries = new Vector();
    /**
     * Passed to AppConfig.isNewVersion. The result decides whether secondary begin indexes,
     * amounts and the fixed lines of options 30 and 31 are part of the record.
     */
    private int version = 21215;
    /**
     * Number of volumes slots that updateRanges scans per record.
     */
    private int channelCount = 1;

    /**
     * Inserts a record so entries stays sorted by time and returns its index. A record whose time
     * already exists replaces that element instead of adding a duplicate. Each pass checks both
     * ends before the middle, so appending a newer record returns at once. Example: with times 10,
     * 20, 30 and a new time of 25, the middle time 20 moves left to 2, then 25 is below 30 and is
     * inserted at index 2.
     */
    private int insertEntry(TradeRecord newData) {
        int left = 0;
        int right = this.entries.size() - 1;
        // An empty store takes the record as its only element, at index 0.
        if (right < 0) {
            this.entries.addElement(newData);
            left = 0;
        } else {
            while (left <= right) {
                int leftTime = ((TradeRecord) this.entries.elementAt(left)).time;
                if (newData.time == leftTime) {
                    this.entries.setElementAt(newData, left);
                    return left;
                } else if (newData.time < leftTime) {
                    this.entries.insertElementAt(newData, left);
                    return left;
                } else {
                    int rightTime = ((TradeRecord) this.entries.elementAt(right)).time;
                    if (newData.time == rightTime) {
                        this.entries.setElementAt(newData, right);
                        return right;
                    } else if (newData.time > rightTime) {
                        this.entries.insertElementAt(newData, right + 1);
                        return right + 1;
                    }
                    int middle = (left + right) / 2;
                    int middleTime = ((TradeRecord) this.entries.elementAt(middle)).time;
                    if (newData.time == middleTime) {
                        this.entries.setElementAt(newData, middle);
                        return middle;
                    } else if (newData.time > middleTime) {
                        left = middle + 1;
                    } else {
                        right = middle - 1;
                    }
                }
            }
            left = -1;
        }
        return left;
    }

    /**
     * Binary search on time alone. It returns the index of the record with the same time, or -1
     * when there is none, and relies on the ordering insertEntry keeps.
     */
    private int findEntry(TradeRecord td) {
        int right = this.entries.size() - 1;
        int left = 0;
        while (left <= right) {
            int middle = (left + right) / 2;
            int time = ((TradeRecord) this.entries.elementAt(middle)).time;
            if (td.time == time) {
                return middle;
            }
            if (td.time > time) {
                left = middle + 1;
            } else {
                right = middle - 1;
            }
        }
        return -1;
    }

    /**
     * Walks entries from the newest record to the oldest and stores on each record the extremes
     * from that record to the end of the series. Slot 0 of each pair is a maximum and slot 1 a
     * minimum: prices in indexHand, volumes in amountHand, amounts in turnoverHand. The maxima go
     * through setBidCount, setOpen and setLow, and the minima through setAskCount, setHigh and
     * setTurnover.
     */
    private void updateRanges() {
        int last = this.entries.size() - 1;
        TradeRecord preData = null;
        for (int i = last; i >= 0; i--) {
            int j;
            int[] indexHand = new int[]{0, 0};
            TradeRecord curData = (TradeRecord) this.entries.elementAt(i);
            // Price extremes cover the first status counts values, plus type (for the maximum
            // only), direction (for the minimum only) and close. With status 0 the pair stays 0,
            // 0.
            for (j = 0; j < curData.status; j++) {
                if (j == 0) {
                    indexHand[0] = curData.counts[j];
                    indexHand[1] = curData.counts[j];
                    if (indexHand[0] < curData.type) {
                        indexHand[0] = curData.type;
                    }
                    if (indexHand[1] > curData.direction) {
                        indexHand[1] = curData.direction;
                    }
                    if (indexHand[0] < curData.close) {
                        indexHand[0] = curData.close;
                    }
                    if (indexHand[1] > curData.close) {
                        indexHand[1] = curData.close;
                    }
                } else if (j < curData.counts.length) {
                    if (curData.counts[j] > indexHand[0]) {
                        indexHand[0] = curData.counts[j];
                    }
                    if (curData.counts[j] < indexHand[1]) {
                        indexHand[1] = curData.counts[j];
                    }
                }
            }
            // Widens a flat price range. When max minus min is under 30 and min*3/1000 exceeds 30,
            // max becomes min+30. Example: min 11000 and max 11010 give 33000/1000 = 33, so max
            // becomes 11030; a min of 10000 gives 30 and is left alone.
            if (indexHand[0] - indexHand[1] < 30 && indexHand[1] * 3 / 1000 > 30) {
                indexHand[0] = indexHand[1] + 30;
            }
            int channels = this.channelCount;
            long[] amountHand = new long[]{0, 0};
            // Volume extremes cover the first channelCount slots. Slot 0 is read without a length
            // check, and later slots only while they are within the array.
            for (j = 0; j < channels; j++) {
                if (j == 0) {
                    amountHand[0] = curData.volumes[j];
                    amountHand[1] = curData.volumes[j];
                } else if (j < curData.volumes.length) {
                    if (curData.volumes[j] > amountHand[0]) {
                        amountHand[0] = curData.volumes[j];
                    }
                    if (curData.volumes[j] < amountHand[1]) {
                        amountHand[1] = curData.volumes[j];
                    }
                }
            }
            long[] turnoverHand = new long[]{0, 0};
            // Amount extremes cover every slot of amounts.
            for (j = 0; j < curData.amounts.length; j++) {
                if (j == 0) {
                    turnoverHand[0] = curData.amounts[j];
                    turnoverHand[1] = curData.amounts[j];
                } else if (j < curData.amounts.length) {
                    if (curData.amounts[j] > turnoverHand[0]) {
                        turnoverHand[0] = curData.amounts[j];
                    }
                    if (curData.amounts[j] < turnoverHand[1]) {
                        turnoverHand[1] = curData.amounts[j];
                    }
                }
            }
            // The newest record keeps its own extremes, and each older one merges in those already
            // stored on the next record, so the walk has to run backwards. Example: a later range
            // of 120..80 and a current range of 110..90 store 120..80.
            if (i == last) {
                curData.setBidCount(indexHand[0]);
                curData.setAskCount(indexHand[1]);
                curData.setOpen(amountHand[0]);
                curData.setHigh(amountHand[1]);
                curData.setLow(turnoverHand[0]);
                curData.setTurnover(turnoverHand[1]);
            } else if (preData != null) {
                // widen the running range with the later record's range
                curData.setBidCount(preData.getBidCount() > indexHand[0] ? preData.getBidCount() : indexHand[0]);
                curData.setAskCount(preData.getAskCount() < indexHand[1] ? preData.getAskCount() : indexHand[1]);
                amountHand[0] = preData.getOpen() > amountHand[0] ? preData.getOpen() : amountHand[0];
                amountHand[1] = preData.getHigh() < amountHand[1] ? preData.getHigh() : amountHand[1];
                curData.setOpen(amountHand[0]);
                curData.setHigh(amountHand[1]);
                turnoverHand[0] = preData.getLow() > turnoverHand[0] ? preData.getLow() : turnoverHand[0];
                turnoverHand[1] = preData.getTurnover() < turnoverHand[1] ? preData.getTurnover() : turnoverHand[1];
                curData.setLow(turnoverHand[0]);
                curData.setTurnover(turnoverHand[1]);
            } else {
                curData = preData;
            }
            preData = curData;
        }
    }

    public final int getExtra() {
        return this.extra;
    }

    /**
     * The reply's type byte must equal this value for parse to decode anything.
     */
    public final void setPeriod(byte period) {
        this.period = period;
    }

    public final void setChannelCount(int x) {
        this.channelCount = x;
    }

    /**
     * Points both indicators at the same quote. This must happen before parse, which reads the
     * quote's code right after the key.
     */
    public final void setStock(StockQuote sq) {
        this.stock = sq;
        if (this.secondaryParams != null) {
            this.secondaryParams.setDataSource(this.stock);
        }
        if (this.primaryParams != null) {
            this.primaryParams.setDataSource(this.stock);
        }
    }

    @Override
    public final boolean parse(DataInputStream in) {
        try {
            boolean scaleVolume;
            int key = in.readInt();
            // Index, special, OTC and bond or fund codes keep volume-type values as sent, and
            // every other code multiplies them by 100.
            if (StockQuote.isIndexRange(key) || StockQuote.isSpecialCode(key) || StockQuote.isOtcCode((long) key) || StockQuote.isBondOrFund(key)) {
                scaleVolume = false;
            } else {
                scaleVolume = true;
            }
            byte kLineType = in.readByte();
            boolean originalIsloging = this.flagged;
            // A reply for another code or period skips all decoding and reaches only the counter
            // logic after this block.
            if (key == this.stock.code && kLineType == this.period) {
                // Default minute step between intraday rows when no explicit step is sent: 5, 15,
                // 30 or 60 for periods 100 to 103, and 1 otherwise.
                int period = 1;
                switch (this.period) {
                    case (byte) 100:
                        period = 5;
                        break;
                    case (byte) 101:
                        period = 15;
                        break;
                    case (byte) 102:
                        period = 30;
                        break;
                    case (byte) 103:
                        period = 60;
                        break;
                    default:
                        break;
                }
                byte flags = in.readByte();
                // A zero flag byte skips the payload and the state update, but still refreshes the
                // indicators and ranges below. Bit 4 marks a payload.
                if (flags != (byte) 0) {
                    if ((flags & 4) != 0) {
                        // Bit 8 carries the previous close and the name. They are registered with
                        // NetUtil, and loadState is set to 0.
                        if ((flags & 8) != 0) {
                            this.loadState = (byte) 0;
                            this.stock.prevClose = in.readInt();
                            this.stock.name = AppConfig.readString(in);
                            NetUtil.recordItem(this.stock.code, this.stock.name);
                        }
                        if ((flags & 128) != 0) {
                            this.complete = true;
                        } else {
                            this.complete = false;
                        }
                        if ((flags & 64) != 0) {
                            this.flagged = true;
                        } else {
                            this.flagged = false;
                        }
                        if (this.entries == null) {
                            this.entries = new Vector();
                        }
                        // originalIsloging starts as the flagged value from before this parse. It
                        // is also forced true when records already exist and flagged has just
                        // changed, and when true it keeps state at 0 below.
                        if (this.entries.size() > 0 && originalIsloging != this.flagged) {
                            originalIsloging = true;
                        }
                        // The extra integer is present only when bit 128 or bit 64 is set.
                        if (this.complete || this.flagged) {
                            this.extra = in.readInt();
                        }
                        // Each article is a rank integer followed by a long. They are wrapped as
                        // Article objects for this code and copied into stock.details in arrival
                        // order, replacing the previous array.
                        int timesCount = in.readInt();
                        if (timesCount < 0) {
                            throw new IOException("invalid article count: " + timesCount);
                        }
                        Vector articles = new Vector();
                        for (int i2 = 0; i2 < timesCount; i2++) {
                            int rank = in.readInt();
                            long fut = in.readLong();
                            articles.addElement(new Article(this.stock.code, fut, rank, "", ""));
                        }
                        if (this.stock != null) {
                            this.stock.details = null;
                            this.stock.details = new Article[articles.size()];
                            articles.copyInto(this.stock.details);
                        }
                        // Bit 32 marks special data. Begin indexes, the option byte, levels, price
                        // offsets, counts, amounts, indicator lines and the minKey/maxKey update
                        // are then absent, so levelCount stays 0.
                        boolean specialData = (flags & 32) != 0;
                        // From here the stream is read bit by bit. A one-bit marker says whether
                        // total volume and turnover follow; each is decoded with the quote's
                        // current value passed in.
                        BitReader reader = new BitReader(in);
                        byte supportVolume = (byte) reader.readBits(1, true);
                        if (supportVolume == (byte) 1) {
                            this.stock.totalVolume = reader.decodeValue(BitReader.TOTAL_VOLUME, this.stock.totalVolume);
                            this.stock.turnover = reader.decodeValue(BitReader.TURNOVER, this.stock.turnover);
                        }
                        // Start values are cleared for each packet, so a line whose presence bit
                        // is 0 starts at 0 instead of keeping the previous packet's value.
                        this.deltaA[4] = this.deltaA[3] = this.deltaA[2] = this.deltaA[1] = this.deltaA[0] = 0;
                        this.deltaB[4] = this.deltaB[3] = this.deltaB[2] = this.deltaB[1] = this.deltaB[0] = 0;
                        this.levels[3] = this.levels[2] = this.levels[1] = this.levels[0] = 0;
                        byte option = (byte) 0;
                        int levelCount = 0;
                        int primarKeyCount = this.primaryParams.getParams().length;
                        int secondKeyCount = this.secondaryParams.getParams().length;
                        // The secondary indicator carries one more value per record than it has
                        // parameters.
                        secondKeyCount++;
                        int j;
                        int sec;
                        if (!specialData) {
                            // Each begin index is preceded by a presence bit.
                            for (j = 0; j < primarKeyCount; j++) {
                                if (((byte) reader.readBits(1, true)) != (byte) 0) {
                                    this.deltaA[j] = reader.decodeInt(BitReader.COUNT, null, false);
                                }
                            }
                            if (AppConfig.isNewVersion(this.version)) {
                                for (sec = 0; sec < secondKeyCount; sec++) {
                                    if (((byte) reader.readBits(1, true)) != (byte) 0) {
                                        this.deltaB[sec] = reader.decodeInt(BitReader.COUNT, null, false);
                                    }
                                }
                            }
                            // A nonzero option byte selects how indicator lines are coded. It is
                            // followed by a 3-bit line count plus one, giving one to eight lines;
                            // with option 0, no lines are read.
                            option = (byte) reader.readBits(8, true);
                            if (option != (byte) 0) {
                                levelCount = reader.readBits(3, true) + 1;
                                for (j = 0; j < levelCount; j++) {
                                    if (((byte) reader.readBits(1, true)) != (byte) 0) {
                                        this.levels[j] = reader.decodeInt(BitReader.COUNT, null, false);
                                    }
                                }
                            }
                        }
                        // A record count of 0 leaves entries, the article links and lastPrice
                        // untouched.
                        int recordCount = reader.decodeInt(BitReader.COUNT, null, false);
                        if (recordCount > 0) {
                            // price multiplier for every decoded price in this packet
                            int scale;
                            if (((byte) reader.readBits(1, true)) == (byte) 0) {
                                scale = 1;
                            } else {
                                scale = 10;
                            }
                            // State carried from row to row, so each row decodes as a delta from
                            // the one before: the minute offset, the previous unscaled counts, the
                            // previous decoder for each indicator line and amount, the previous
                            // unscaled price and the previous time value.
                            short minuteOffset = (short) 0;
                            int[] lastCounts = new int[5];
                            IntDecoder[] levelDecoders = new IntDecoder[5];
                            IntDecoder[] amountDecoders = new IntDecoder[5];
                            int price = 0;
                            int timeVolumeValue = 0;
                            for (int row = 0; row < recordCount; row++) {
                                int fromIndex;
                                int tmp;
                                IntDecoder tempDecoder;
                                TradeRecord sd = new TradeRecord();
                                // status later bounds the price scan in updateRanges.
                                sd.status = primarKeyCount;
                                sd.volume = levelCount;
                                sd.sequence = secondKeyCount;
                                // Periods below 100 decode one time value per row, relative to the
                                // previous row, and convert it with AppConfig.dateFromOffset.
                                if (this.period < (byte) 100) {
                                    timeVolumeValue = reader.decodeInt(BitReader.DAY_TIME, new Integer(timeVolumeValue), false);
                                    sd.time = AppConfig.dateFromOffset(timeVolumeValue);
                                } else {
                                    int minutes = reader.decodeInt(BitReader.MINUTE_DAY, new Integer(timeVolumeValue), false);
                                    int date = AppConfig.dateFromOffset(minutes);
                                    // A changed time value restarts the minute offset at 0, while
                                    // an unchanged one keeps adding steps to it.
                                    if (minutes != timeVolumeValue) {
                                        minuteOffset = (short) 0;
                                    } else {
                                        minutes = timeVolumeValue;
                                    }
                                    // A presence bit chooses between an explicit step and the
                                    // default period; for example, a 15-minute period without
                                    // explicit steps passes 15 for each row.
                                    minuteOffset = AppConfig.addTime(minuteOffset,
                                            ((byte) reader.readBits(1, true)) != (byte) 0 ? (short) reader.decodeInt(BitReader.MINUTE_STEP, null, false)
                                            : (short) period);
                                    // Example: a date value of 12345678 and an offset of 930 give
                                    // 45678 * 10000 + 930 = 456780930.
                                    sd.time = date % 100000 * 10000 + minuteOffset; // last digit of the year on: stays within an int
                                    timeVolumeValue = minutes;
                                }
                                // State bit 0 marks a full record that goes into entries. Bit 1
                                // marks an update that carries only indicator lines for a time
                                // already stored.
                                byte state = (byte) reader.readBits(1, true);
                                if (state == (byte) 0) {
                                    // The first row sends an absolute price, and later rows send a
                                    // delta from the previous unscaled price. Scaling comes
                                    // afterwards; for example, raw 1234 with scale 10 gives close
                                    // 12340.
                                    if (row == 0) {
                                        price = reader.decodeInt(BitReader.PRICE_FIRST, null, false);
                                    } else {
                                        price = reader.decodeInt(BitReader.PRICE_DELTA, new Integer(price), false);
                                    }
                                    sd.close = price * scale;
                                    if (this.mode != (byte) 0) {
                                        sd.direction = price;
                                        sd.type = price;
                                        sd.volumeTotal = price;
                                    }
                                    // Two bits give bsFlag. The second bit picks magnitude 2 when
                                    // 0 and 1 when 1, and a first bit of 0 makes it negative, so
                                    // the only values are -2, -1, 1 and 2.
                                    byte sign = (byte) reader.readBits(1, true);
                                    if (((byte) reader.readBits(1, true)) == (byte) 0) {
                                        sd.bsFlag = (byte) 2;
                                    } else {
                                        sd.bsFlag = (byte) 1;
                                    }
                                    if (sign == 0) {
                                        sd.bsFlag = (byte) (-sd.bsFlag);
                                    }
                                    if (!specialData) {
                                        // With the presence bit set, type and direction are
                                        // offsets from the price, and volumeTotal is an offset
                                        // from the unscaled direction. Without it, all three equal
                                        // the scaled close.
                                        if (((byte) reader.readBits(1, true)) != (byte) 0) {
                                            sd.type = reader.decodeInt(BitReader.PRICE_OFFSET, new Integer(price), false) * scale;
                                            tmp = reader.decodeInt(BitReader.PRICE_OFFSET, new Integer(price), true);
                                            sd.direction = tmp * scale;
                                            sd.volumeTotal = reader.decodeInt(BitReader.PRICE_OFFSET, new Integer(tmp), false) * scale;
                                        } else {
                                            int close = sd.close;
                                            sd.direction = close;
                                            sd.type = close;
                                            sd.volumeTotal = close;
                                        }
                                        // Row 0 codes each count as an offset from the price.
                                        // Later rows code it as a delta from the same count in the
                                        // previous row, kept unscaled in lastCounts.
                                        for (fromIndex = 0; fromIndex < primarKeyCount; fromIndex++) {
                                            if (row == 0) {
                                                tmp = reader.decodeInt(BitReader.PRICE_OFFSET, new Integer(price), false);
                                            } else {
                                                tmp = reader.decodeInt(BitReader.PRICE_DELTA, new Integer(lastCounts[fromIndex]), false);
                                            }
                                            lastCounts[fromIndex] = tmp;
                                            sd.counts[fromIndex] = tmp * scale;
                                        }
                                        if (AppConfig.isNewVersion(this.version)) {
                                            // Amounts chain decoders the same way: row 0 starts
                                            // fresh, and later rows decode relative to the
                                            // previous row's decoder for that slot.
                                            for (fromIndex = 0; fromIndex < secondKeyCount; fromIndex++) {
                                                new IntDecoder();
                                                if (row == 0) {
                                                    tempDecoder = reader.decodeNext(BitReader.VOLUME, null);
                                                    amountDecoders[fromIndex] = new IntDecoder();
                                                } else {
                                                    tempDecoder = reader.decodeNext(BitReader.VOLUME, amountDecoders[fromIndex]);
                                                }
                                                amountDecoders[fromIndex] = tempDecoder;
                                                if (scaleVolume) {
                                                    sd.amounts[fromIndex] = tempDecoder.getValue() * 100L;
                                                } else {
                                                    sd.amounts[fromIndex] = tempDecoder.getValue();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!specialData) {
                                    if (this.minKey == 0 || this.minKey > sd.time) {
                                        this.minKey = sd.time;
                                    }
                                    if (this.maxKey < sd.time) {
                                        this.maxKey = sd.time;
                                    }
                                    // Each indicator line decodes against its own previous
                                    // decoder, with the option picking the coding. Options 8 to 12
                                    // and 32 share one coding, and any option not listed falls
                                    // back to the generic indicator coding.
                                    for (fromIndex = 0; fromIndex < levelCount; fromIndex++) {
                                        new IntDecoder();
                                        if (row == 0) {
                                            switch (option) {
                                                case 2:
                                                    tempDecoder = reader.decodeNext(BitReader.VOLUME, null);
                                                    break;
                                                case 3:
                                                    tempDecoder = reader.decodeNext(BitReader.DIFF_VALUE, null);
                                                    break;
                                                case 7:
                                                    tempDecoder = reader.decodeNext(BitReader.EXTENDED_FIRST, null);
                                                    break;
                                                case 8:
                                                    tempDecoder = reader.decodeNext(BitReader.SPECIAL_FIRST, null);
                                                    break;
                                                case 9:
                                                    tempDecoder = reader.decodeNext(BitReader.SPECIAL_FIRST, null);
                                                    break;
                                                case 10:
                                                case 11:
                                                case 12:
                                                case 32:
                                                    tempDecoder = reader.decodeNext(BitReader.SPECIAL_FIRST, null);
                                                    break;
                                                default:
                                                    tempDecoder = reader.decodeNext(BitReader.INDICATOR_FIRST, null);
                                                    break;
                                            }
                                            levelDecoders[fromIndex] = new IntDecoder();
                                        } else {
                                            switch (option) {
                                                case 2:
                                                    tempDecoder = reader.decodeNext(BitReader.VOLUME, levelDecoders[fromIndex]);
                                                    break;
                                                case 3:
                                                    tempDecoder = reader.decodeNext(BitReader.DIFF_VALUE, levelDecoders[fromIndex]);
                                                    break;
                                                case 7:
                                                    tempDecoder = reader.decodeNext(BitReader.EXTENDED_DELTA, levelDecoders[fromIndex]);
                                                    break;
                                                case 8:
                                                    tempDecoder = reader.decodeNext(BitReader.SPECIAL_DELTA, levelDecoders[fromIndex]);
                                                    break;
                                                case 9:
                                                    tempDecoder = reader.decodeNext(BitReader.SPECIAL_DELTA, levelDecoders[fromIndex]);
                                                    break;
                                                case 10:
                                                case 11:
                                                case 12:
                                                case 32:
                                                    tempDecoder = reader.decodeNext(BitReader.SPECIAL_DELTA, levelDecoders[fromIndex]);
                                                    break;
                                                default:
                                                    tempDecoder = reader.decodeNext(BitReader.INDICATOR_DELTA, levelDecoders[fromIndex]);
                                                    break;
                                            }
                                        }
                                        // Only option 2 lines are treated as volumes and follow
                                        // the multiply-by-100 rule.
                                        if (option == (byte) 2) {
                                            if (scaleVolume) {
                                                sd.volumes[fromIndex] = tempDecoder.getValue() * 100L;
                                            } else {
                                                sd.volumes[fromIndex] = tempDecoder.getValue();
                                            }
                                        } else {
                                            sd.volumes[fromIndex] = tempDecoder.getValue();
                                        }
                                        levelDecoders[fromIndex] = tempDecoder;
                                        // some options derive or fix lines that are not sent
                                        if (option == (byte) 3) {
                                            sd.volumes[2] = (sd.volumes[0] - sd.volumes[1]) * 2L;
                                        } else if (option == (byte) 4) {
                                            sd.volumes[2] = (sd.volumes[0] * 3L) - (sd.volumes[1] * 2L);
                                        } else if (option == (byte) 22) {
                                            sd.volumes[1] = 100000L;
                                            sd.volumes[2] = -100000L;
                                        } else if (option == (byte) 30) {
                                            if (AppConfig.isNewVersion(this.version)) {
                                                sd.volumes[1] = 20000L;
                                                sd.volumes[2] = 50000L;
                                                sd.volumes[3] = 80000L;
                                            }
                                        } else if (option == (byte) 31 && AppConfig.isNewVersion(this.version)) {
                                            sd.volumes[6] = 90000L;
                                            sd.volumes[5] = 80000L;
                                            sd.volumes[4] = 20000L;
                                            sd.volumes[3] = 10000L;
                                        }
                                    }
                                }
                                // Full records go through insertEntry. Updates copy indicator
                                // lines onto the record with the same time, up to that record's
                                // volumes length, and are dropped when no such record exists.
                                if (state == (byte) 0) {
                                    insertEntry(sd);
                                } else {
                                    int notify = findEntry(sd);
                                    if (notify >= 0) {
                                        TradeRecord curData = (TradeRecord) this.entries.elementAt(notify);
                                        fromIndex = 0;
                                        if (curData.volumes != null) {
                                            fromIndex = curData.volumes.length;
                                        }
                                        for (notify = 0; notify < fromIndex; notify++) {
                                            curData.volumes[notify] = sd.volumes[notify];
                                        }
                                    }
                                }
                            }
                            int size = this.entries.size();
                            // Links each record to an article by exact rank match. The first
                            // record also accepts any article ranked before it, and the last
                            // record any article ranked after it; the first fitting article in
                            // list order wins. Example: with ranks 5 and 50, a first record at
                            // time 10 gets the article ranked 5.
                            for (int notify = 0; notify < size; notify++) {
                                TradeRecord curData = (TradeRecord) this.entries.elementAt(notify);
                                if (curData != null) {
                                    for (int i = 0; i < timesCount; i++) {
                                        if (this.stock.details[i].rank == curData.time || ((notify == 0 && curData.time > this.stock.details[i].rank) || (notify == size - 1 && curData.time < this.stock.details[i].rank))) {
                                            curData.tradeDetail = this.stock.details[i];
                                            break;
                                        }
                                    }
                                }
                            }
                            // The quote's last price becomes the close of the newest record in the
                            // whole store, not only in this packet.
                            TradeRecord curData2 = (TradeRecord) this.entries.lastElement();
                            if (curData2 != null) {
                                this.stock.lastPrice = curData2.close;
                            }
                        }
                    }
                    // Bit 16 forces state 0. Otherwise state is 1 unless originalIsloging holds,
                    // and bit 2 also calls markFinished.
                    if ((flags & 16) != 0) {
                        this.state = (byte) 0;
                    } else {
                        this.state = (byte) 1;
                        if (originalIsloging) {
                            this.state = (byte) 0;
                        }
                        if ((flags & 2) != 0) {
                            markFinished();
                        }
                    }
                }
                // These calls run for every matching reply, even with a zero flag byte, so both
                // indicators and the stored extremes follow the current store.
                this.secondaryParams.setData(this.entries);
                this.primaryParams.setData(this.entries);
                this.primaryParams.setBeginIndexes(this.deltaA);
                updateRanges();
            }
            // counts[0] advances by one per parse while below its cap. This happens only for data
            // type 2, in a complete reply with mode 0 and step 0, on an enabled quote.
            if (this.complete && this.step == 0 && this.mode == (byte) 0 && this.stock.enabled && this.counts[0] < this.limits[0] && this.dataType == 2) {
                this.counts[0]++;
            }
            if (this.flagged && this.dataType >= 8 && this.stock.enabled) {
                // Data types 8 to 12 map to slots 1 to 5 and 32 maps to slot 6; for example, type
                // 10 uses slot 3. A type whose slot lies beyond either array is skipped by the
                // bounds check.
                int level = this.dataType - 7;
                if (this.dataType == 32) {
                    level = 6;
                }
                if (level < this.counts.length && level < this.limits.length && this.counts[level] < this.limits[level]) {
                    this.counts[level] = this.counts[level] + 1;
                    int notifyId = 0;
                    if (this.dataType == 9) {
                        notifyId = 216;
                    } else if (this.dataType == 10) {
                        notifyId = 217;
                    } else if (this.dataType == 8) {
                        notifyId = 215;
                    } else if (this.dataType == 12) {
                        notifyId = 221;
                    } else if (this.dataType == 11) {
                        notifyId = 222;
                    } else if (this.dataType == 32) {
                        notifyId = 223;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final int getMinKey() {
        return this.minKey;
    }

    public final int getMaxKey() {
        return this.maxKey;
    }

    /**
     * Returns the live store itself, so a caller's changes carry into later parses and range
     * updates.
     */
    public final Vector getEntries() {
        return this.entries;
    }

    public final byte getState() {
        return this.state;
    }

    public final StockQuote getStock() {
        return this.stock;
    }

    public final MaIndicator getPrimaryParams() {
        return this.primaryParams;
    }

    public final VolumeValueIndicator getSecondaryParams() {
        return this.secondaryParams;
    }

    public final int getStep() {
        return this.step;
    }

    public final byte getPeriod() {
        return this.period;
    }

    public final byte getMode() {
        return this.mode;
    }

    /**
     * Returns the array itself, which the next payload overwrites.
     */
    public final int[] getLevels() {
        return this.levels;
    }

    public final int getVersion() {
        return this.version;
    }

    public final byte getLoadState() {
        return this.loadState;
    }

    public final boolean isComplete() {
        return this.complete;
    }

    @Override
    public final String toString() {
        // Writes each record preceded by a newline, so a non-empty result starts with a newline
        // and an empty or null store gives an empty string.
        StringBuffer re = new StringBuffer();
        int size = this.entries == null ? 0 : this.entries.size();
        for (int i = 0; i < size; i++) {
            re.append("\n");
            re.append(((TradeRecord) this.entries.get(i)).toString());
        }
        return re.toString();
    }
}
