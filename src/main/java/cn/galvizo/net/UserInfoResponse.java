/*
 * Parses a per-stock reply. Once the stock code matches, a flag byte chooses either a remark
 * string or a block of optional name and count fields followed by fixed numeric fields. Fields
 * keep their old values when a reply skips them. history and tail are overwritten in place, so
 * arrays from the getters change on each parse.
 */
package cn.galvizo.net;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;

import java.io.DataInputStream;

public final class UserInfoResponse extends BaseResponse {
    private StockQuote stock;
    private String remark;
    private int count;
    private int status;
    private long timestamp;
    private int level;
    private long total;
    private long[] history;
    private long[] tail;

    public UserInfoResponse() {
        history = new long[4];
        tail = new long[4];
    }

    public final StockQuote getStock() {
        return stock;
    }

    public final void setStock(StockQuote quote) {
        stock = quote;
    }

    @Override
    public final boolean parse(DataInputStream input) {
        boolean success = false;
        // Restores the two four-slot arrays that the loops below index from 0 to 3.
        if (this.history == null || this.tail == null) {
            this.history = new long[4];
            this.tail = new long[4];
        }
        try {
            int stockCode = input.readInt();
            // stock must be set first; a reply for another code is ignored, but parse still
            // returns true.
            if (stockCode == stock.code) {
                int flags = input.readByte();
                if (flags != 0) {
                    // Bit 0x40 turns the whole reply into a remark string, and nothing else is
                    // read.
                    if ((flags & 0x40) == 0) {
                        if ((flags & 2) != 0) {
                            stock.name = AppConfig.readString(input);
                            NetUtil.recordItem(stock.code, stock.name);
                        }
                        if ((flags & 4) != 0) {
                            this.count = input.readInt();
                        }
                        // Bit 0x10 calls markFinished without reading any bytes.
                        if ((flags & 0x10) != 0) {
                            markFinished();
                        }
                        // The fixed fields follow whatever bits 2, 4 and 0x10 hold: int, long,
                        // four longs, int, long, four longs, that is 4 + 8 + 32 + 4 + 8 + 32 = 88
                        // bytes.
                        this.status = input.readInt();
                        this.timestamp = input.readLong();
                        for (int i = 0; i < 4; i++) {
                            this.history[i] = input.readLong();
                        }
                        this.level = input.readInt();
                        this.total = input.readLong();
                        for (int i = 0; i < 4; i++) {
                            this.tail[i] = input.readLong();
                        }
                    } else {
                        this.remark = AppConfig.readString(input);
                    }
                }
            }
            // A short read throws, leaving the fields read so far updated, and parse returns
            // false.
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    public final int getCount() {
        return count;
    }

    public final int getStatus() {
        return status;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final long[] getHistory() {
        return history;
    }

    public final int getLevel() {
        return level;
    }

    public final long getTotal() {
        return total;
    }

    public final long[] getTail() {
        return tail;
    }
}
