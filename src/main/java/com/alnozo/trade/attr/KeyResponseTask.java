/*
 * Reports a heartbeat reply: it clears the server timeout counter, then fires the failure action
 * when pendingList is zero and the success action otherwise.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.request.HeartbeatRequest;

final class KeyResponseTask implements Runnable {

	private final HeartbeatRequest response;

	private final int requestId;

	KeyResponseTask(HeartbeatRequest _response, int _requestId) {
		response = _response;
		requestId = _requestId;
	}

	public final void run() {
		CTrade.m_serverTimeoutTimes = 0;
		// Any non-zero pendingList, negative included, counts as success.
		if (response.pendingList == 0) {
			EmActionManager.getInstance().doFailedAction(requestId);
		} else {
			EmActionManager.getInstance().doSuccessAction(requestId);
		}
	}
}
