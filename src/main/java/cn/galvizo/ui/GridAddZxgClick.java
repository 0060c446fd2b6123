/*
 * Clears the grid's filter block, then opens the add-favourites screen through gotoAddZXG.
 */
package cn.galvizo.ui;

import android.view.View;

/** 添加自选按钮。 */
final class GridAddZxgClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridAddZxgClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View arg0) {
		CBlockGrid.clearFilterBlock(grid);
		grid.gotoAddZXG();
	}
}
