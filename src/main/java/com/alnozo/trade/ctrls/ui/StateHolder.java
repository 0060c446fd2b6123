/*
 * Has only a private constructor, so no instance can be made.
 */
package com.alnozo.trade.ctrls.ui;

/**
 * Data binding of a list control (EmBaseCtrl.getBinding); a control with a binding reloads its
 * list on the "updateList" method. No control of the current screens has one.
 */
public final class StateHolder {
	private StateHolder() {
	}
}
