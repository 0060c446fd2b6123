/*
 * Forwards each click on the advanced edit control to its "click" action through runActionOnCtrl.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;

final class AdvancedEditClickListener implements View.OnClickListener {
	final EmInputAdvancedEdit edit;

	AdvancedEditClickListener(EmInputAdvancedEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(View v) {
		edit.runActionOnCtrl(edit, "click");
	}
}
