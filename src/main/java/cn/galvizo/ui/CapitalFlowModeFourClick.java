/*
 * Fourth capital-flow sub-tab: records sub-index 4 and sub-sort type 5, and rebuilds the block
 * under the grid's current group type and subtitle. It then fixes sort id 24 before reloading the
 * view and data.
 */
package cn.galvizo.ui;

import android.view.View;

final class CapitalFlowModeFourClick implements View.OnClickListener {

	private final CBlockGrid grid;

	CapitalFlowModeFourClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View view) {
		grid.scheduleRefresh();
		grid.mBlockSubIndex = 4;
		grid.mSubSortType = 5;
		grid.setupBlock(null, "\u4e3b\u529b\u8d44\u91d1", grid.mGroupType, grid.mSubTitle,
				1);
		// Assigned after setupBlock and before RequestData, so the request uses 24 whatever
		// setupBlock left behind.
		grid.mSortId = 24;
		grid.setOrientation(1);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(view);
		grid.refreshTitleBar();
		grid.buildPageTabs();
	}
}
