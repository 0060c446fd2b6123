/*
 * Capital-flow sub-tab handler that stores sub-index 1, sub-sort type 2 and sort id 20. It then
 * repeats the shared sequence: view rebuild, data request, tab selection, title bar refresh and
 * page tabs.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 主力资金子 tab 点击；与 mode2/3/4 相同，只是 mBlockSubIndex、mSubSortType 与 mSortId 不同。
 */
final class CapitalFlowModeOneClick implements View.OnClickListener {

	private final CBlockGrid grid;

	CapitalFlowModeOneClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View view) {
		grid.scheduleRefresh();
		grid.mBlockSubIndex = 1;
		grid.mSubSortType = 2;
		grid.setupBlock(null, "\u4e3b\u529b\u8d44\u91d1", grid.mGroupType, grid.mSubTitle, 1);
		// Set after setupBlock so that RequestData sends sort id 20.
		grid.mSortId = 20;
		grid.setOrientation(1);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(view);
		grid.refreshTitleBar();
		grid.buildPageTabs();
	}
}
