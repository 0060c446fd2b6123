/*
 * Writes the stock code and count from its UserInfoResponse fallback value, then a zero byte;
 * updateState clears the packet before writing. This class sets no fallbackValue, so it must
 * already hold a UserInfoResponse before any of these methods run.
 */
package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

public final class UserInfoRequest extends HttpPostRequest {
    private StockQuote getStock() {
        return ((UserInfoResponse) getFallbackValue()).getStock();
    }

    @Override
    public final short getCommand() {
        return 21901;
    }

    @Override
    final String getRequestKey() {
        StockQuote quote = getStock();
        // The class name plus the code, or 0 when no stock is set.
        return getClass().getSimpleName() + (quote == null ? 0 : getStock().code);
    }

    @Override
    public final void updateState() {
        resetPacket();
        try {
            UserInfoResponse descriptor = (UserInfoResponse) getFallbackValue();
            StockQuote quote = descriptor.getStock();
            packet.write(quote.code);
            packet.write(descriptor.getCount());
            packet.write((byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
