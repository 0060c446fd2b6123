/*
 * Receives a broadcast and keeps its state code and message-count extras in fields, which the two
 * getters read back later.
 */
package com.alnozo.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnozo.service.MessageGetor;

/**
 * 消息接收
 */
public class MessageReceive extends BroadcastReceiver {
	private int messageState;
	private String messageCount ="";

	/**
	 * 获得返回码
	 * 
	 * @return int
	 */
	public final int getMessageState() {
		return messageState;
	}

	/**
	 * 获得消息的条数
	 * 
	 * @return String
	 */
	public final String getMessageCount() {
		return messageCount;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		 if (intent != null) {
	            // A missing state extra yields 1, and a missing count extra makes getStringExtra
	            // return null, replacing the empty-string start value.
	            messageState = intent.getIntExtra(MessageGetor.msgStateKey, 1);
	            messageCount = intent.getStringExtra(MessageGetor.msgCountKey);
	        }
	}
}
