/*
 * Runs on the handler's thread: message code 10001 makes the bargain block refresh its rows, and
 * every other code is dropped.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class BargainHandler extends Handler {
	final CBlockBargain bargain;

	BargainHandler(CBlockBargain paramCBlockBargain) {
		super();
		this.bargain = paramCBlockBargain;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 10001:
			CBlockBargain.refreshRows(this.bargain);
		}
	}
}
