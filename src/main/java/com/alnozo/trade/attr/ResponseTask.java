/*
 * Handles a login reply on the control's handler thread. In net-test mode it either stores the
 * reply's drawCount or reports round-trip time. Otherwise, a failure shows an alert whose
 * dismissal fires the failure action, and a success fires the success action unless a timeout is
 * pending.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.request.LoginRequest;

/**
 * 响应处理
 */
final class ResponseTask implements Runnable {
	private final LoginRequest loginResponse;

	private final EmClassCtrl ctrl;

	private final int requestId;

	private final Request response;

	ResponseTask(LoginRequest _loginResponse, EmClassCtrl _ctrl, int _requestId, Request _response) {
		loginResponse = _loginResponse;
		ctrl = _ctrl;
		requestId = _requestId;
		response = _response;
	}

	public final void run() {
		// Paired with lastRequestTime, which is set when the login request was built.
		RequestSender.responseTime = System.currentTimeMillis();
		if (EmMethod.mIsNettest) {
			if (!(EmMethod.Resultfirst)) {
				String drawCount = loginResponse.result.drawCount;
				DataRecord record = new DataRecord();
				record.put(999, drawCount);
				ctrl.setRequestHandler(record);
				EmActionManager.getInstance().doSuccessAction(requestId);
			} else {
				long time = RequestSender.responseTime - RequestSender.lastRequestTime;
				// A zero or negative span is not reported.
				if (time > 0)
					EmMethod.updateNettest(time + "ms", response.getType());
			}
		} else {
			CTrade.m_networkTimeoutTimes = 0;
			if (!(loginResponse.isSuccess())) {
				CTrade.m_errorManager.showAlert("系统提示", loginResponse.message, "确定")
						.setOnDismissListener(new FailedDismissListener(this, requestId));
			} else {
				// A pending timeout, with timeout actions on this control and an empty request
				// queue, turns the success into a failure after the timeout actions run.
				if ((CTrade.m_bIsTimeOut)
						&& (EmActionManager.getInstance().hasTimeoutActions(ctrl) && ControlCache.size() == 0)) {
					EmActionManager.getInstance().cancelActionByCtrl(ctrl);
					EmActionManager.getInstance().doTimeoutActions();
					CTrade.m_bIsTimeOut = false;
					EmActionManager.getInstance().doFailedAction(requestId);
				} else {
					String drawCount = loginResponse.result.drawCount;
					DataRecord record = new DataRecord();
					// Key 999 hands drawCount to the control before the success actions read it.
					record.put(999, drawCount);
					ctrl.setRequestHandler(record);
					EmActionManager.getInstance().doSuccessAction(requestId);
				}
			}
		}
	}
}
