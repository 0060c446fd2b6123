/*
 * Requests a list for the stock held by its StockListResponse fallback value under the shared list
 * command. The packet carries marketId, sortOrder, the stock code and half of period, so
 * setMarketId and the response's stock must be set before updateState clears the packet and
 * rewrites it.
 */
package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

public final class StockListRequest extends HttpPostRequest {
    private boolean sent;
    private short marketId;
    private short pageSize = 40;
    private byte sortOrder = -1;
    private byte period = 20;

    public StockListRequest() {
        fallbackValue = new StockListResponse();
        resetPacket();
    }

    public final void setMarketId(short value) {
        marketId = value;
    }

    @Override
    public final short getCommand() {
        return Codes.listCommand;
    }

    @Override
    final String getRequestKey() {
        StockQuote quote = ((StockListResponse) getFallbackValue()).getStock();
        // marketId is not part of the key, so requests that differ only in market share a key.
        return getClass().getSimpleName() + (quote == null ? 0 : quote.code);
    }

    public final void send() {
        try {
            StockListResponse descriptor = (StockListResponse) getFallbackValue();
            StockQuote quote = descriptor.getStock();
            sent = false;
            packet.write(marketId);
            packet.write(sortOrder);
            packet.write(quote.code);
            // With period 20 the byte 10 goes out.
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
