/*
 * Third capital-flow sub-tab: sub-index 3 and sub-sort type 4 are set before setupBlock, and sort
 * id 22 after it. The view, data, tab, title bar and page tabs are then refreshed in that order.
 */
package cn.galvizo.ui;

import android.view.View;

final class CapitalFlowModeThreeClick implements View.OnClickListener {

	private final CBlockGrid grid;

	CapitalFlowModeThreeClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View view) {
		grid.scheduleRefresh();
		grid.mBlockSubIndex = 3;
		grid.mSubSortType = 4;
		grid.setupBlock(null, "\u4e3b\u529b\u8d44\u91d1", grid.mGroupType, grid.mSubTitle,
				1);
		// Placed after setupBlock so RequestData sends sort id 22.
		grid.mSortId = 22;
		grid.setOrientation(1);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(view);
		grid.refreshTitleBar();
		grid.buildPageTabs();
	}
}
