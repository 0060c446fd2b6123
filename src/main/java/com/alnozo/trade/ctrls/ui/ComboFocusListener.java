/*
 * Turns focus changes of a combo's list into the combo's own actions, run with the combo as their
 * control.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

/**
 * Runs the combo's "focused" / "unFocused" action when its list gains or loses focus.
 */
final class ComboFocusListener implements View.OnFocusChangeListener {
	final EmInputCombo combo;

	ComboFocusListener(EmInputCombo combo) {
		this.combo = combo;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		combo.runActionOnCtrl(combo, hasFocus ? "focused" : "unFocused");
	}
}
