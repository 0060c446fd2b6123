/*
 * Runnable posted to a control's handler that shows a progress message chosen by the action name.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.main.CTrade;

final class LoginStatusTask implements Runnable {
	final ControlCache owner;
	private final String action;
	private final EmClassCtrl view;

	LoginStatusTask(ControlCache cc, String action, EmClassCtrl view) {
		owner = cc;
		this.action = action;
		this.view = view;
	}

	@Override
	public final void run() {
		String msg = "正在请求数据，请稍后...";
		// "network_login" prefers CTrade.m_SecurityMessage when it is non-empty; unknown actions
		// keep the default text.
		if (action.equals("network_login"))
			msg = (CTrade.m_SecurityMessage.length() > 0) ? CTrade.m_SecurityMessage
					: "登录主站";
		else if (action.equals("query_key"))
			msg = "获取通信密钥";
		else if (action.equals("user_login"))
			msg = "登录柜台";
		view.showProgress(msg);
	}
}
