/*
 * Click handler that calls scheduleRefresh on the grid.
 */
package cn.galvizo.ui;

import android.view.View;

/** 点击时调用 scheduleRefresh。 */
final class GridResetClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridResetClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View v) {
		grid.scheduleRefresh();
	}
}
