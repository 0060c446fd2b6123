/*
 * Switches the grid to group type 13 with an empty subtitle, without scheduleRefresh or
 * setOrientation, and then reloads the view, data and tabs.
 */
package cn.galvizo.ui;

import android.view.View;

/** 主 tab 点：最近浏览。 */
final class GridRecentClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridRecentClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View arg0) {
		CBlockGrid.clearFilterBlock(grid);
		grid.setupBlock(null, "\u6700\u8fd1\u6d4f\u89c8",
				(short) 13, "", 0);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(arg0);
		grid.refreshTitleBar();
		grid.buildPageTabs();
	}
}
