/*
 * Parses a list reply into Article items tagged with klineType and a stock code. From the header
 * it keeps only the shared code and the item count, reading and discarding a short and two bytes
 * around them.
 */
package cn.galvizo.net;

import cn.galvizo.AppConfig;
import cn.galvizo.data.Article;
import cn.galvizo.data.StockQuote;

import java.io.DataInputStream;

public final class KlineResponse extends BaseResponse {
    private StockQuote stock;
    private Article[] klines;
    private short klineType = 610;

    public final StockQuote getStock() {
        return stock;
    }

    public final void setStock(StockQuote quote) {
        stock = quote;
    }

    @Override
    public final boolean parse(DataInputStream input) {
        boolean success = false;
        try {
            input.readShort();
            input.readByte();
            int code = input.readInt();
            input.readByte();
            short count = input.readShort();
            // A count read as negative throws before klines is replaced, so parse returns false
            // with the old array kept.
            klines = new Article[count];
            for (int i = 0; i < count; i++) {
                // a positive shared code means no per-item code follows
                int stockCode = code;
                if (stockCode <= 0) {
                    stockCode = input.readInt();
                }
                // Each item then holds a long, an int and a string, read in this fixed order and
                // passed to Article as date, order number and title.
                long date = input.readLong();
                int orderNo = input.readInt();
                String title = AppConfig.readString(input).trim();
                String extra = "".trim();
                klines[i] = new Article(klineType, stockCode, date, orderNo, title, extra);
                klines[i].extra = "";
            }
            // An exception mid-list leaves klines partly filled with nulls, and parse returns
            // false.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public final Article[] getKlines() {
        return klines;
    }

    public final short getKlineType() {
        return klineType;
    }
}
