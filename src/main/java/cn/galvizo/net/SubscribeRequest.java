/*
 * Requests a page of ticks for the stock held in its DataResponse under command 0x5401. Each
 * packet holds the stock code, the response's refresh mode and last index, and a page size of 40,
 * so every parse moves the next request forward.
 */
package cn.galvizo.net;

import cn.galvizo.data.StockQuote;

/**
 * tick 请求，也就是分笔
 */
public final class SubscribeRequest extends HttpPostRequest {

	private short pageSize = 40;

	
	/**
	 * Owns a DataResponse and starts with a fresh packet; quote info must be set before
	 * send.
	 */
	public SubscribeRequest(){
		fallbackValue = new DataResponse();
		resetPacket();
	}

	@Override
	public final short getCommand() {
		return 0x5401;
	}

	@Override
	final String getRequestKey() {
		StockQuote quoteInfo = ((DataResponse)getResult()).getQuoteInfo();
		String key = getClass().getSimpleName() + (quoteInfo == null ? 0 : quoteInfo.code);
		return key;
	}

    public final void send() {
        try {
            DataResponse dataResponse = (DataResponse) getResult();
            StockQuote quoteInfo = dataResponse.getQuoteInfo();
            // A null quote info throws here and is swallowed, leaving the packet empty.
            packet.writeInt(quoteInfo.code);
            packet.writeByte(dataResponse.getRefreshMode());
            packet.writeInt(dataResponse.getLastIndex());
            packet.writeShort(pageSize);
        } catch (Exception ex){}
    }

    @Override
    public final void updateState() {
        resetPacket();
        send();
    }

}
