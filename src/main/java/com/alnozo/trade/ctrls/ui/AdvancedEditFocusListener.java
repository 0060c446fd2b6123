/*
 * Turns focus changes on the advanced edit control into its "focused" or "unFocused" action, then
 * calls afterFocusChange in both cases.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class AdvancedEditFocusListener implements View.OnFocusChangeListener {
	final EmInputAdvancedEdit edit;

	AdvancedEditFocusListener(EmInputAdvancedEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			edit.runActionOnCtrl(edit, "focused");
		} else {
			edit.runActionOnCtrl(edit, "unFocused");
		}
		edit.afterFocusChange();
	}
}
