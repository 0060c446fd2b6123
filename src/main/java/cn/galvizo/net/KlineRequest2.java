package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

public final class KlineRequest2 extends HttpPostRequest {
    public KlineRequest2() {
        this.parser = new PacketParser();
        resetPacket();
    }

    private StockQuote currentStock() {
        return ((PacketParser) getParser()).getHeader();
    }

    @Override
    public final short getCommand() {
        return (short) 21101;
    }

    @Override
    final String getRequestKey() {
        StockQuote sq = currentStock();
        return new StringBuilder(String.valueOf(getClass().getSimpleName())).append(sq == null ? 0 : currentStock().code).toString();
    }

    public final void recordStock() {
        try {
            StockQuote sq = ((PacketParser) getParser()).getHeader();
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
        recordStock();
    }
}
