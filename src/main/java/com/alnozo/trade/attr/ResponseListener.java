/*
 * Receives HttpSender's numeric error codes and each complete response packet.
 */
package com.alnozo.trade.attr;

public interface ResponseListener {
	public boolean onError(final int pErrorCode);
	public boolean onData(final Request pRequest, final Packet pPacket, final byte[] pData,final int iLength);
}
