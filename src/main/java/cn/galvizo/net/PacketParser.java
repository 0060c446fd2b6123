/*
 * Decodes one binary quote packet into the StockQuote held as header, updating it in place, so
 * setHeader must run first and its earlier values serve as the base for delta updates. A raw int
 * code and a mask byte are read first; the mask bits choose base info (2), a quote block (4),
 * extended (8), finish (0x10) and details (0x20). The rest is bit-packed and read through one
 * BitReader, in exactly the encoder's order. A quote is either a full snapshot or a delta against
 * the values currently in header. Any exception makes parse return false.
 */
package cn.galvizo.net;

import android.util.Log;

import cn.galvizo.AppConfig;
import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.data.StockQuote;

import java.io.DataInputStream;

public final class PacketParser extends BaseResponse {

    /**
     * Set from StockQuote.isOtcCode only when a quote arrives without the explicit volume block.
     */
    private boolean dateValid;
    private StockQuote header;
    /**
     * Taken from mask bit 0x20 on each parse; it switches the base block to the futures-style
     * price fields and adds five decimal fields after the quote.
     */
    private boolean withDetails;
    /**
     * Taken from mask bit 8 on each parse that has a non-zero mask.
     */
    private boolean withExtended;

    public PacketParser() {
    }

    public final StockQuote getHeader() {
        return header;
    }

    /**
     * parse writes straight into this object and reads its previous prices and volumes for deltas,
     * so the same instance should be kept across packets for one stock.
     */
    public final void setHeader(StockQuote stockinfo) {
        header = stockinfo;
    }

    /**
     * Returns true when the packet is consumed, when the code does not match header.code, and when
     * the mask is zero; returns false on any exception, including a null header.
     */
    @Override
    public final boolean parse(DataInputStream data) {
        boolean success = false;
        try {
            int code = data.readInt();
            if (code == header.code) {
                byte mask = data.readByte();
                // A zero mask means nothing follows the mask byte, and header is left unchanged.
                if (mask != 0) {
                    boolean hasBase = false;
                    int trendValue = 0;
                    // The base block starts with plain stream fields, read before the BitReader
                    // exists; trendValue is stored only when details are off.
                    if ((mask & 2) != 0) {
                        hasBase = true;
                        trendValue = data.readInt();
                        header.prevClose = data.readInt();
                        header.name = AppConfig.readString(data);
                        Log.e("", "--------r--2--3-------");
                        NetUtil.recordItem(header.code, header.name);
                        Log.e("", "--------r--2--4-------");
                    }
                    Log.e("", "--------r--3---------");
                    boolean hasQuote;
                    int rollValue;
                    // rollValue is read now but copied into header.rollFlag only at the end of the
                    // quote block.
                    if ((mask & 4) != 0) {
                        rollValue = data.readInt();
                        hasQuote = true;
                    } else {
                        hasQuote = false;
                        rollValue = 0;
                    }
                    Log.e("", new StringBuilder(String.valueOf(21101)).append("--------r--2---------21115").toString());
                    // For example, mask 0x26 is 2 | 4 | 0x20: base info, a quote block, and
                    // details.
                    if ((mask & 0x20) != 0) {
                        withDetails = true;
                    } else {
                        withDetails = false;
                    }
                    if ((mask & 8) != 0) {
                        withExtended = true;
                    } else {
                        withExtended = false;
                    }
                    // markFinished is called before any bit-packed field is read, so it has
                    // already run even if later decoding throws.
                    if ((mask & 0x10) != 0) {
                        markFinished();
                    }
                    // From here on every read consumes bits in sequence; adding, removing or
                    // reordering a read shifts every field after it.
                    BitReader bitreader = new BitReader(data);
                    if (hasBase) {
                        if (!withDetails) {
                            header.floatShares = bitreader.read(BitReader.AMOUNT, null);
                            header.avgBase = bitreader.read(BitReader.VOLUME, null);
                            header.extraVolume = bitreader.read(BitReader.AMOUNT, null);
                            header.trendFlag = trendValue;
                        } else {
                            // Each of these four prices is read with prevClose passed as the
                            // reference value.
                            header.limitUp = bitreader.read(BitReader.PRICE, new Integer(header.prevClose), false);
                            header.limitDown = bitreader.read(BitReader.PRICE, new Integer(header.prevClose), false);
                            header.prevSettle = bitreader.read(BitReader.PRICE, new Integer(header.prevClose), false);
                            header.settlePrice = bitreader.read(BitReader.PRICE, new Integer(header.prevClose), false);
                            header.avgBase = bitreader.read(BitReader.VOLUME, null);
                            header.extraVolume = bitreader.read(BitReader.AMOUNT, null);
                            IntDecoder settlement = bitreader.read(BitReader.DECIMAL, null);
                            header.settlementVolume = settlement.value();
                        }
                    }
                    if (hasQuote) {
                        // Three header bits: delta or snapshot, a mode passed to applyDelta, and
                        // the price unit. Prices travel divided by unit and are multiplied back
                        // after reading.
                        byte isDelta = (byte) bitreader.readBits(1, true);
                        byte deltaMode = (byte) bitreader.readBits(1, true);
                        if ((byte) bitreader.readBits(1, true) == 0) {
                            header.unit = 1;
                        } else {
                            header.unit = 10;
                        }
                        if (isDelta != 0) {
                            // 保存上一次的行情，用于增量计算
                            StockQuote previous = new StockQuote();
                            previous.totalVolume = header.totalVolume;
                            previous.statusB = header.statusB;
                            previous.statusC = header.statusC;
                            for (int n = 0; n < 20; n++) {
                                previous.dealCounts[n] = header.dealCounts[n];
                                previous.levels[n] = header.levels[n];
                            }
                            // header.time is advanced by the decoded delta through
                            // AppConfig.addSeconds.
                            int timeDelta = bitreader.read(BitReader.TIME_DELTA, null, false);
                            header.time = AppConfig.addSeconds(header.time, timeDelta);
                            // priceCount selects which prices follow: 1 last only; 2 last and low;
                            // 3 last and high; 4 last, low, high and open. Each is read against
                            // its previous value divided by unit. For example, lastPrice 1230 with
                            // unit 10 passes 123; a decoded 124 becomes 1240.
                            byte priceCount = (byte) bitreader.readBits(3, true);
                            if (priceCount > 0) {
                                header.lastPrice = bitreader.read(BitReader.PRICE,
									new Integer(header.lastPrice / header.unit), false) * header.unit;
                                if (priceCount == 2 || priceCount == 4) {
                                    header.lowPrice = bitreader.read(BitReader.PRICE, new Integer(header.lowPrice / header.unit), false) * header.unit;
                                }
                                if (priceCount >= 3) {
                                    header.highPrice = bitreader.read(BitReader.PRICE, new Integer(header.highPrice / header.unit), false) * header.unit;
                                    if (priceCount == 4) {
                                        header.openPrice = bitreader.read(BitReader.PRICE, new Integer(header.openPrice / header.unit), false) * header.unit;
                                    }
                                }
                            }
                            // When this bit is set, volume and turnover travel explicitly, along
                            // with optional up, flat and down counts; otherwise turnover is
                            // rebuilt from an estimate.
                            if ((byte) bitreader.readBits(1, true) != 0) {
                                populer = true;
                                if ((byte) bitreader.readBits(1, true) != 0) {
                                    header.totalVolume = bitreader.read(BitReader.VOLUME_DELTA, header.totalVolume);
                                    header.turnover = bitreader.read(BitReader.AMOUNT, header.turnover);
                                }
                                if ((byte) bitreader.readBits(1, true) != 0) {
                                    header.upCount = bitreader.read(BitReader.STEP, null, false);
                                    header.flatCount = bitreader.read(BitReader.STEP, null, false);
                                    header.downCount = bitreader.read(BitReader.STEP, null, false);
                                }
                            } else {
                                populer = false;
                                dateValid = StockQuote.isOtcCode((long) code);
                                if ((byte) bitreader.readBits(1, true) != 0) {
                                    header.totalVolume = bitreader.read(BitReader.VOLUME_DELTA, header.totalVolume);
                                    // Estimated turnover is the old turnover plus the added volume
                                    // times lastPrice. For example, turnover 5000, volume going
                                    // from 100 to 110 and lastPrice 20 give 5000 + 10 * 20 = 5200,
                                    // which is passed to the CHAIN read as its base.
                                    IntDecoder intdecoder = new IntDecoder(header.turnover.value() +
											(header.totalVolume.value() - previous.totalVolume.value()) * header.lastPrice);
                                    header.turnover = bitreader.read(BitReader.CHAIN, intdecoder);
                                }
                                // The first bit says a depth update follows; the second picks
                                // applyDelta without deltaMode (set) or with it (clear).
                                if ((byte) bitreader.readBits(1, true) != 0) {
                                    if ((byte) bitreader.readBits(1, true) != 0) {
                                        bitreader.applyDelta(header, previous);
                                    } else {
                                        bitreader.applyDelta(header, previous, deltaMode);
                                    }
                                }
                            }
                            // The trailing volume block is optional in delta mode; quoteFlag is a
                            // 2-bit value minus 1, so it ranges from -1 to 2.
                            if ((byte) bitreader.readBits(1, true) != 0) {
                                header.innerVolume = bitreader.read(BitReader.VOLUME_DELTA, header.innerVolume);
                                header.currentVolume = bitreader.read(BitReader.VOLUME_DELTA, null);
                                header.quoteFlag = (byte) (bitreader.readBits(2, true) - 1);
                                if (withDetails) {
                                    header.nature = bitreader.read(BitReader.DECIMAL, null).value();
                                    header.dailyHolding = bitreader.read(BitReader.DECIMAL, null).value();
                                    header.holdingVolume = bitreader.read(BitReader.DECIMAL, null).value();
                                    header.basisRatio = bitreader.read(BitReader.DECIMAL, null).value();
                                    header.basisValue = bitreader.read(BitReader.DECIMAL, null).value();
                                }
                                // This price is read only to advance the bit position past it; its
                                // value is discarded.
                                if (header.isGem()) {
                                    int base = header.prevClose / header.unit;
                                    // 读取后不使用，仅跳过该字段
                                    bitreader.read(BitReader.PRICE, new Integer(base), false);
                                }
                            }
                        } else {
                            // Full snapshot: an 18-bit time, then open against prevClose/unit,
                            // high and low against open, and last against low. For example,
                            // prevClose 1000 with unit 10 gives a base of 100.
                            header.time = bitreader.readBits(18, true);
                            int base = header.prevClose / header.unit;
                            int open = bitreader.read(BitReader.PRICE, new Integer(base), false);
                            int high = bitreader.read(BitReader.PRICE_DELTA, new Integer(open), false);
                            int low = bitreader.read(BitReader.PRICE_DELTA, new Integer(open), true);
                            int last = bitreader.read(BitReader.PRICE_DELTA, new Integer(low), false);
                            header.openPrice = open * header.unit;
                            header.highPrice = header.unit * high;
                            header.lowPrice = header.unit * low;
                            header.lastPrice = last * header.unit;
                            if ((byte) bitreader.readBits(1, true) != 0) {
                                populer = true;
                                header.totalVolume = bitreader.read(BitReader.VOLUME, null);
                                header.turnover = bitreader.read(BitReader.AMOUNT, null);
                                if ((byte) bitreader.readBits(1, true) != 0) {
                                    header.upCount = bitreader.read(BitReader.STEP, null, false);
                                    header.flatCount = bitreader.read(BitReader.STEP, null, false);
                                    header.downCount = bitreader.read(BitReader.STEP, null, false);
                                }
                            } else {
                                populer = false;
                                dateValid = StockQuote.isOtcCode((long) code);
                                header.totalVolume = bitreader.read(BitReader.VOLUME, null);
                                long volume = header.totalVolume.value();
                                // Estimated turnover is the midpoint price times volume times
                                // unit, with the midpoint truncated by integer division. For
                                // example, high 105, low 95, volume 1000 and unit 10 give 100 *
                                // 1000 * 10 = 1,000,000.
                                IntDecoder intdecoder = new IntDecoder((high + low) / 2 * volume * header.unit);
                                header.turnover = bitreader.read(BitReader.AMOUNT, intdecoder);
                                if ((byte) bitreader.readBits(1, true) != 0) {
                                    if ((byte) bitreader.readBits(1, true) != 0) {
                                        bitreader.applyDelta(header);
                                    } else {
                                        bitreader.applyDelta(header, deltaMode);
                                    }
                                }
                            }
                            // Unlike the delta path, these three fields are always present in a
                            // snapshot.
                            header.innerVolume = bitreader.read(BitReader.VOLUME, null);
                            header.currentVolume = bitreader.read(BitReader.VOLUME_DELTA, null);
                            header.quoteFlag = (byte) (bitreader.readBits(2, true) - 1);
                            if (withDetails) {
                                header.nature = bitreader.read(BitReader.DECIMAL, null).value();
                                header.dailyHolding = bitreader.read(BitReader.DECIMAL, null).value();
                                header.holdingVolume = bitreader.read(BitReader.DECIMAL, null).value();
                                header.basisRatio = bitreader.read(BitReader.DECIMAL, null).value();
                                header.basisValue = bitreader.read(BitReader.DECIMAL, null).value();
                            }
                            if (header.isGem()) {
                                // 读取后不使用，仅跳过该字段
                                bitreader.read(BitReader.PRICE, new Integer(base), false);
                            }
                        }
                        // rollFlag is updated only when the packet carries a quote block.
                        header.rollFlag = rollValue;
                    }
                }
            }
            // Also reached when the code does not match or the mask is zero, so true does not mean
            // header changed.
            success = true;
        } catch (Exception exception) {
        }
        return success;
    }

    /**
     * Set on every quote block: true when volume and turnover came explicitly, false when turnover
     * was estimated.
     */
    private boolean populer;
}
