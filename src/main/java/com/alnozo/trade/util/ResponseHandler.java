/*
 * Turns status codes sent through DialogManager.sendMessage into user feedback on the handler's
 * thread, clearing ControlCache first for every message. what 0 shows a network alert, what 3
 * shows msg.obj as text, and what 1 branches on arg1 into retry-or-alert logic driven by CTrade's
 * static timeout counters.
 */
package com.alnozo.trade.util;

import android.os.Handler;
import android.os.Message;

import com.alnozo.trade.attr.ControlCache;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.main.CTrade;

final class ResponseHandler extends Handler {
	final DialogManager owner;

	ResponseHandler(DialogManager owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 清空控件缓存
		ControlCache.getInstance().clearAll();
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			SessionHub.getInstance().clearListeners();
			switch (msg.arg1) {
			case 100:
			case 103:
			case 104: {
				// Three-strikes rule: below 3, a live session marks a timeout, increments the
				// counter and logs in again, and at 3 an alert is shown. For example, counter 2
				// becomes 3 with a re-login, and the next such code shows the alert; the counter
				// is not reset here.
				if (CTrade.m_networkTimeoutTimes == 3) {
					if (CTrade.m_instance != null) {
						CTrade.m_instance.ShowAlert("网络错误", "网络出现故障，请检查网络后重试！", "确定")
								.setOnDismissListener(
										new NetworkErrorDismissListener(this));
					}
				} else {
					if (CTrade.m_instance != null) {
						CTrade.m_instance.HideProgressBar();
					}
					if (SessionHub.reader != null) {
						if (CTrade.m_instance != null) {
							CTrade.m_bIsTimeOut = true;
							CTrade.m_networkTimeoutTimes++;
							CTrade.m_instance.ReLoginAfterTimeout();
						}
					} else {
						// With no session reader, a network test records "无响应" with arg2;
						// otherwise an alert names the server host and port.
						if (EmMethod.mIsNettest) {
							// 网络诊断请求失败
							EmMethod.updateNettest("无响应", msg.arg2);
						} else if (CTrade.m_instance != null) {
							CTrade.m_instance.ShowAlert("网络错误",
									"无法连接到服务器："
											+ CTrade.m_strTradeServer + ":"
											+ CTrade.m_strTradePort
											+ "！请重新选择服务器或者稍后重试！",
									"确定")
									.setOnDismissListener(
											new ServerUnreachableDismissListener(
													this));
						}
					}
				}

				break;
			}
			case 105: {
				// Skipped while the activity is finishing; it applies the same three-strikes rule
				// with m_serverTimeoutTimes and shows the alert through owner.showAlert.
				if (CTrade.m_instance != null
						&& !CTrade.m_instance.getActivity().isFinishing()) {
					if (CTrade.m_serverTimeoutTimes == 3) {
						// 已重连3次仍失败，提示用户
						owner.showAlert("系统提示", "连接柜台失败！请重试或联系证券公司客服人员！",
								"确定").setOnDismissListener(
								new ServerTimeoutDismissListener(this));
					} else {
						// 标记超时并重新登录
						CTrade.m_bIsTimeOut = true;
						CTrade.m_serverTimeoutTimes++;
						CTrade.m_instance.ReLoginAfterTimeout();
					}
				}
				break;
			}
			default:
				break;
			}
			break;

		case 0:
			owner.showAlert("网络错误", "您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。", "确定");
			break;
		case 3:// 异常
			owner.showAlert("系统提示", String.valueOf(msg.obj), "确定");
			break;
		default:
			break;
		}
	}

}
