/*
 * Switches the grid to group type 18 with an empty subtitle, then rebuilds the view, requests data
 * and marks the tab.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.IntRange;

/**
 * 主 tab 点：板块监测（类型 18）。
 */
final class GridBlockMonitorClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridBlockMonitorClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View arg0) {
		CBlockGrid.clearFilterBlock(grid);
		grid.scheduleRefresh();
		// Resets mSkin to IntRange.zero(); GridLoadFinishedTask later selects page mSkin.getEnd().
		grid.mSkin = IntRange.zero();
		grid.setupBlock(null, "\u677f\u5757\u76d1\u6d4b", (short) 18, "", 0);
		grid.setOrientation(1);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(arg0);
		grid.refreshTitleBar();
		grid.buildPageTabs();
		// The sub-index 2 is recorded only after every rebuild step has run.
		grid.mSubIndex = 2;
	}
}
