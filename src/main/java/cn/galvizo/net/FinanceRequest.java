/*
 * Builds a request packet holding only the stock code of the quote kept by its FinanceResponse
 * fallback value. updateState clears the packet and rewrites it through send, so setStock must be
 * called on that response first.
 */
package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

public final class FinanceRequest extends HttpPostRequest {
    public FinanceRequest() {
        fallbackValue = new FinanceResponse();
        resetPacket();
    }

    private StockQuote currentStock() {
        return ((FinanceResponse) getFallbackValue()).getStock();
    }

    @Override
    public final short getCommand() {
        return 21601;
    }

    @Override
    final String getRequestKey() {
        StockQuote quote = currentStock();
        // The key is the class name plus the stock code, or 0 with no quote; e.g. code 600000
        // gives FinanceRequest600000.
        return getClass().getSimpleName() + (quote == null ? 0 : currentStock().code);
    }

    public final void send() {
        try {
            FinanceResponse descriptor = (FinanceResponse) getFallbackValue();
            StockQuote quote = descriptor.getStock();
            // With no stock set this throws, the catch swallows it, and the packet stays empty.
            packet.write(quote.code);
        } catch (Exception e) {
        }
    }

    @Override
    public final void updateState() {
        resetPacket();
        send();
    }
}
