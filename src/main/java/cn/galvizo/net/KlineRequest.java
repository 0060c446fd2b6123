/*
 * Requests a list of Article items for the stock held by its KlineResponse fallback value, under
 * the shared list command. The packet carries klineType, sortOrder, the stock code and half of
 * period, in that order. updateState clears the packet and rewrites it.
 */
package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

public final class KlineRequest extends HttpPostRequest {
    private byte sortOrder = -1;
    private short klineType = 610;
    private byte period = 20;

    public KlineRequest() {
        fallbackValue = new KlineResponse();
        resetPacket();
    }

    @Override
    public final short getCommand() {
        return Codes.listCommand;
    }

    @Override
    final String getRequestKey() {
        StockQuote quote = ((KlineResponse) getFallbackValue()).getStock();
        // The key also carries klineType and sortOrder; e.g. code 1 gives KlineRequest1610-1.
        return getClass().getSimpleName() + (quote == null ? 0 : quote.code) + klineType + sortOrder;
    }

    public final void send() {
        try {
            KlineResponse descriptor = (KlineResponse) getFallbackValue();
            StockQuote quote = descriptor.getStock();
            packet.write(klineType);
            packet.write(sortOrder);
            packet.write(quote.code);
            // With period 20 the byte 10 is sent.
            packet.write((byte) (period / 2));
        } catch (Exception e) {
        }
    }

    @Override
    public final void updateState() {
        resetPacket();
        send();
    }
}
