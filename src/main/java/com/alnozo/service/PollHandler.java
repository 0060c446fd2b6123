/*
 * Turns a message with what 0, posted by the polling thread, into a sendRequest call on the
 * handler's thread; any other code only reaches the base handler.
 */
package com.alnozo.service;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息时发起拉取请求
 */
final class PollHandler extends Handler {
    /** MessageGetor **/
	final MessageGetor service;
	PollHandler(MessageGetor service) {
		super();
		this.service = service;
	}

    @Override
    public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				this.service.sendRequest();
				break;
		}
		super.handleMessage(msg);
    }
}
