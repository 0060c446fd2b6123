/*
 * Wraps each request in its own HttpSender and is the listener for all of them: onData lets the
 * request decode its reply before any callback sees it, and onError turns error codes into
 * messages.
 */
package com.alnozo.trade.protocol.codec;

import com.alnozo.trade.attr.HttpSender;
import com.alnozo.trade.attr.Packet;
import com.alnozo.trade.attr.PacketHeader;
import com.alnozo.trade.attr.Request;
import com.alnozo.trade.attr.ResponseListener;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.attr.TaskQueue;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.util.MessageInfo;

/**
 * The trade transport: each request is POSTed by an HttpSender on a single-worker TaskQueue, so
 * requests go out one at a time. Replies are handed to the request and then to the callbacks
 * SessionHub holds for it; failures go to the trade error handler.
 */
public final class PacketSender implements ResponseListener {
	private final TaskQueue queue = new TaskQueue();

	public PacketSender() {
	}

	public final void send(Request req, String host, String port) {
		HttpSender sender = new HttpSender(req);
		sender.configure(host, port);
		sender.setPacketCodec(new PacketHeader());
		sender.setListener(this);
		queue.enqueue(sender);
	}

	@Override
	public final boolean onError(int pErrorCode) {
		if (CTrade.m_errorManager != null) {
			// Without an error manager the error is dropped; true is returned either way.
			CTrade.m_errorManager.sendMessage(new MessageInfo(pErrorCode));
		}
		return true;
	}

	@Override
	public final boolean onData(Request pRequest, Packet pPacket, byte[] pData, int iLength) {
		// A request returns false for a reply that is not its own, and then no callback runs.
		if (pRequest == null || !pRequest.handleResponse(pPacket, pData, iLength, pData.length)) {
			return false;
		}
		SessionHub hub = SessionHub.getInstance();
		// Callbacks registered by key take precedence; the lookup by id runs only when
		// dispatchByKey returns false.
		if (!hub.dispatchByKey(pRequest)) {
			hub.dispatchById(pRequest);
		}
		return true;
	}
}
