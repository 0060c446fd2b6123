/*
 * Sends the state held by its MinuteData fallback value: stock code, mode, state, the quote's high
 * and low prices, total volume, turnover, elapsed time and the number of minute records already
 * held. updateState clears the packet and rewrites these fields in that order.
 */
package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

import java.util.Vector;

public final class MarketDataRequest extends HttpPostRequest {
    public MarketDataRequest() {
        fallbackValue = new MinuteData();
        resetPacket();
    }

    @Override
    public final short getCommand() {
        return 21305;
    }

    @Override
    public final String getRequestKey() {
        StockQuote quote = ((MinuteData) fallbackValue).getStock();
        // Without a quote the key uses the current time, so such keys differ between calls made in
        // different milliseconds.
        long salt = System.currentTimeMillis();
        return getClass().getSimpleName() + (quote != null ? quote.code : salt);
    }

    public final void send() {
        // A null packet sends nothing; a null quote throws at its first use and the catch stops
        // writing there.
        if (packet != null) {
            try {
                StockQuote quote = ((MinuteData) fallbackValue).getStock();
                packet.write(quote.code);
                packet.write(((MinuteData) fallbackValue).getMode());
                packet.write(((MinuteData) fallbackValue).getState());
                packet.write(quote.highPrice);
                packet.write(quote.lowPrice);
                packet.write(quote.totalVolume.getValue());
                packet.write(quote.turnover.getValue());
                packet.write((int) quote.elapsedTime);
                Vector data = ((MinuteData) fallbackValue).getMinutes();
                // Only the count is sent, e.g. 240 held minutes give 240 and a null Vector gives
                // 0.
                short itemCount = (data == null) ? (short) 0 : (short) data.size();
                packet.write(itemCount);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void updateState() {
        resetPacket();
        send();
    }
}
