/*
 * Switches the grid to group type 11 with an empty subtitle, resets mSkin, then rebuilds the view,
 * requests data and updates the tabs.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.IntRange;

/**
 * 主 tab 点：大盘分析（类型 11）。
 */
final class GridMarketAnalysisClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridMarketAnalysisClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View arg0) {
		CBlockGrid.clearFilterBlock(grid);
		// mSkin is reset before scheduleRefresh here, while the other main tabs reset it after.
		grid.mSkin = IntRange.zero();
		grid.scheduleRefresh();
		grid.setupBlock(null, "\u5927\u76d8\u5206\u6790", (short) 11, "", 0);
		grid.setOrientation(1);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(arg0);
		grid.refreshTitleBar();
		grid.buildPageTabs();
		// Records sub-index 0 after the rebuild.
		grid.mSubIndex = 0;
	}
}
