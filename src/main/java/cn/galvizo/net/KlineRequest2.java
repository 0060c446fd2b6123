/*
 * Builds the candlestick request for the stock held in its PacketParser result. The constructor
 * installs the parser and resets the packet, and updateState resets it again before rewriting the
 * body.
 */
package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

public final class KlineRequest2 extends HttpPostRequest {
    public KlineRequest2() {
        this.fallbackValue = new PacketParser();
        resetPacket();
    }

    private StockQuote currentStock() {
        return ((PacketParser) getResult()).getHeader();
    }

    @Override
    public final short getCommand() {
        return (short) 21101;
    }

    @Override
    final String getRequestKey() {
        StockQuote sq = currentStock();
        // The key is the class simple name followed by the stock code, or 0 when there is no
        // stock.
        return new StringBuilder(String.valueOf(getClass().getSimpleName())).append(sq == null ? 0 : currentStock().code).toString();
    }

    public final void send() {
        try {
            StockQuote sq = ((PacketParser) getResult()).getHeader();
            // The body is the code, two flags and a constant byte; any exception is ignored, which
            // leaves the body partly written.
            packet.write(sq.code);
            packet.write(sq.trendFlag);
            packet.write(sq.rollFlag);
            packet.write((byte) 2);
        } catch (Exception e) {
        }
    }

    @Override
    public final void updateState() {
        resetPacket();
        send();
    }
}
