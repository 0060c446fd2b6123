/*
 * A Runnable that calls the combo's refreshViews when posted to a handler.
 */
package com.alnozo.trade.ctrls.ui;

/**
 * Refreshes the combo's label and selection on its handler's thread.
 */
final class ComboRefreshTask implements Runnable {
	final EmInputCombo combo;

	ComboRefreshTask(EmInputCombo combo) {
		this.combo = combo;
	}

	public final void run() {
		combo.refreshViews();
	}
}
