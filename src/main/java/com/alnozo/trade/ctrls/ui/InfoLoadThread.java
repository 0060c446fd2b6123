/*
 * Drop-down of a combo input that shows the combo's hint popup instead of opening when it has no
 * entries.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.widget.Spinner;

/**
 * The drop-down list of a combo input. Opening an empty list shows the combo's hint instead.
 */
final class InfoLoadThread extends Spinner {
	final EmInputCombo combo;

	InfoLoadThread(EmInputCombo combo, Context context) {
		super(context);
		this.combo = combo;
	}

	@Override
	public boolean performClick() {
		if (getCount() == 0) {
			combo.showPopup(combo.getHintText());
			// Returning true marks the click as handled, so no list opens.
			return true;
		}
		return super.performClick();
	}
}
