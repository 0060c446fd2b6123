/*
 * Maps key presses on the advanced edit control to control actions: Delete raises "delete" on
 * non-empty text, and Enter finishes input.
 */
package com.alnozo.trade.ctrls.ui;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

final class AdvancedEditKeyListener implements View.OnKeyListener {
	final EmInputAdvancedEdit edit;

	AdvancedEditKeyListener(EmInputAdvancedEdit edit) {
		this.edit = edit;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (edit.editText.getText().toString().length() > 0) {
				edit.runActionOnCtrl(edit,
						"delete");
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// The test is exact equality, so a text field with extra input flags still finishes
			// input on Enter.
			if (edit.editText.getInputType() != InputType.TYPE_CLASS_TEXT) {
				edit.getInputHandler().finishInput(edit);
			}
		}
		// Returning false leaves the key to normal EditText handling, so Delete still removes a
		// character.
		return false;
	}

}
