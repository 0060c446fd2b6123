/*
 * Message code 10001 dismisses the history chart's dialog and then builds its content view; other
 * codes are ignored.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class PicHisHandler extends Handler {
	final CBlockPicHis his;

	PicHisHandler(CBlockPicHis paramCBlockPicHis) {
		this.his = paramCBlockPicHis;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 10001:
			this.his.dialogDismiss();
			this.his.SetContentView();
		}
	}
}
