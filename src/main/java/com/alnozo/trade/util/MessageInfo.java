/*
 * Carries what, arg1 and arg2 for DialogManager.sendMessage. The byte constructor ignores its
 * argument and sets what to 0, and the int constructor sets what to 1 with arg1 as the sub-code.
 */
package com.alnozo.trade.util;

/**
 * Handler中的Msg信息类.
 * 
 */
public final class MessageInfo {
	private int what = -1;
	private int arg1 = -1;
	private String data = null;
	private int arg2 = -1;

	public MessageInfo() {

	}

	public MessageInfo(byte arg1) {
		this.what = 0;
	}

	public MessageInfo(int arg1) {
		this.what = 1;
		this.arg1 = arg1;
	}

	public final int getArg1() {
		return arg1;
	}

	public final int getWhat() {
		return what;
	}

	public final int getArg2() {
		return arg2;
	}

}
