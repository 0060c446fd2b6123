/*
 * Decodes the gateway login reply: it checks that the reply answers the current request, records
 * the sequence and the header message, and reads the length-prefixed draw-count text when there is
 * no error.
 */
package com.alnozo.trade.protocol.request;

import com.alnozo.trade.attr.Packet;
import com.alnozo.trade.attr.PacketHeader;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.attr.TradeRequest;
import com.alnozo.trade.util.codec.ByteUtils;

/**
 * Gateway login, business 1503 ("network_login"). The request body is the plain 542-byte block
 * of SessionHub.buildLoginPacket. The reply (module 1504) has a plain body: i32 length, then the
 * draw-count text; the message is in the header's text field.
 */
public final class LoginRequest extends TradeRequest {
	public static final int MODULE = 1503;

	/** Decoded reply. */
	public final Result result = new Result();
	/** Server message of the reply. */
	public String message = "";

	public static final class Result {
		public String drawCount = "";
	}

	public LoginRequest() {
	}

	@Override
	public boolean handleResponse(Packet pPacket, byte[] pData, int pLength, int pBufferSize) {
		PacketHeader reply = (PacketHeader) pPacket;
		// Any other request id or module is refused, so PacketSender runs no callback for it.
		if (reply.getRequestId() != PacketHeader.serialCounter || reply.getModule() != MODULE + 1) {
			return false;
		}
		header = reply;
		SessionHub.getInstance().sequence = reply.serialNo;
		message = ByteUtils.toText(reply.getAuthToken());
		int off = PacketHeader.getHeaderSize();
		// pLength counts only the body bytes after the header.
		if (reply.getErrorCode() == 0 && pLength >= 4) {
			int n = ((pData[off] & 0xff) << 24) | ((pData[off + 1] & 0xff) << 16) | ((pData[off + 2] & 0xff) << 8) | (pData[off + 3] & 0xff);
			// The declared length must fit the body, so with pLength 10, n is at most 6; otherwise
			// drawCount keeps its old value.
			if (n > 0 && n <= pLength - 4) {
				byte[] text = new byte[n];
				ByteUtils.copy(text, 0, pData, off + 4, n);
				result.drawCount = ByteUtils.toText(text);
			}
		}
		// Returns true even with an error code, so callbacks still get message and header.
		return true;
	}
}
