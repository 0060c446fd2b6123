/*
 * Parses a list reply into ReportItem2 records, each tagged with the type given to setType, so
 * setType must come before parse. The header has the same layout KlineResponse reads: a short and
 * two bytes that are skipped, a shared code and an item count.
 */
package cn.galvizo.net;

import cn.galvizo.AppConfig;
import cn.galvizo.data.ReportItem2;
import cn.galvizo.data.StockQuote;

import java.io.DataInputStream;

public final class StockListResponse extends BaseResponse {
    private StockQuote stock;
    private ReportItem2[] items;
    private short type;

    public final StockQuote getStock() {
        return stock;
    }

    public final void setStock(StockQuote quote) {
        stock = quote;
    }

    public final void setType(short value) {
        type = value;
    }

    @Override
    public final boolean parse(DataInputStream input) {
        boolean success = false;
        try {
            input.readShort();
            input.readByte();
            int baseCode = input.readInt();
            input.readByte();
            short count = input.readShort();
            items = new ReportItem2[count];
            for (int i = 0; i < count; i++) {
                // a positive shared code means no per-item code follows
                int code = baseCode;
                if (code <= 0) {
                    code = input.readInt();
                }
                // Each record reads a long, an int and a trimmed string in that order, which
                // become its volume, price and percent arguments.
                long volume = input.readLong();
                int price = input.readInt();
                String percent = AppConfig.readString(input).trim();
                String extra = "".trim();
                items[i] = new ReportItem2(type, code, volume, price, percent, extra);
                items[i].extra = "";
            }
            // An exception mid-list leaves items with null entries and parse returns false; a
            // negative count throws before items is replaced.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public final ReportItem2[] getItems() {
        return items;
    }

    public final short getType() {
        return type;
    }
}
