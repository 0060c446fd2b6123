/*
 * A click only schedules a refresh of the grid and changes no other grid state.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridCloseListener implements View.OnClickListener {
	final CBlockGrid grid;

	GridCloseListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View v) {
		grid.scheduleRefresh();
	}
}
