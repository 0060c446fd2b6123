/*
 * Forwards list selections of a combo as its "change" action, gated by the combo's shared
 * selectFlag.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs the combo's "change" action when another entry is chosen. The selection the list makes
 * itself when it is bound is skipped.
 */
final class ComboItemSelectListener implements AdapterView.OnItemSelectedListener {
	final EmInputCombo combo;

	ComboItemSelectListener(EmInputCombo combo) {
		this.combo = combo;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A false selectFlag marks the next callback as the automatic one: it is swallowed and the
		// flag is set. Clearing selectFlag before binding keeps that selection silent.
		if (!combo.selectFlag) {
			combo.selectFlag = true;
			return;
		}
		combo.runActionOnCtrl(combo, "change");
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
