package com.alnozo.trade.ctrls.common;

/**
 * Link kinds a menu control handles.
 */
public final class CtrlDefines {
	/** Link to a page of the screen config, by page id. */
	public static final String LINK_PAGE = "page";

	private CtrlDefines() {
	}
}
