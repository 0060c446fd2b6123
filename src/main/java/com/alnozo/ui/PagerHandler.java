/*
 * Message code 0 refreshes the pager's price information on the handler's thread; every other code
 * is ignored.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class PagerHandler extends Handler {
	final CBlockPager pager;

	PagerHandler(CBlockPager paramCBlockPager) {
		super();
		this.pager = paramCBlockPager;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
        case 0:
        	this.pager.refreshPriceInfo();
        	return;
		default:			
			return;
		}
		
	}
}
