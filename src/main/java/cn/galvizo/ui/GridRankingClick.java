/*
 * Switches the grid to group type 0 with an empty subtitle, resets mSkin, then rebuilds the view,
 * requests data and marks the tab.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.IntRange;

/**
 * 主 tab 点：涨跌排名（类型 0）。
 */
final class GridRankingClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridRankingClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View arg0) {
		CBlockGrid.clearFilterBlock(grid);
		grid.scheduleRefresh();
		grid.mSkin = IntRange.zero();
		grid.setupBlock(null, "\u6da8\u8dcc\u6392\u540d", (short) 0, "", 0);
		grid.setOrientation(1);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(arg0);
		grid.refreshTitleBar();
		grid.buildPageTabs();
		// Records sub-index 1 once the rebuild steps are done.
		grid.mSubIndex = 1;
	}
}
