/*
 * Requests notices for the stock held by its NoticeResponse fallback value by writing only the
 * stock code; updateState clears the packet and rewrites it.
 */
package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

public final class NoticeRequest extends HttpPostRequest {
    public NoticeRequest() {
        fallbackValue = new NoticeResponse();
        resetPacket();
    }

    @Override
    public final short getCommand() {
        return 23001;
    }

    @Override
    final String getRequestKey() {
        StockQuote quote = ((NoticeResponse) getFallbackValue()).getStock();
        // The class name plus the code, or 0 when no stock is set.
        return getClass().getSimpleName() + (quote == null ? 0 : quote.code);
    }

    public final void send() {
        try {
            NoticeResponse descriptor = (NoticeResponse) getFallbackValue();
            StockQuote quote = descriptor.getStock();
            // With no stock set this throws, and the packet is left empty.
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
