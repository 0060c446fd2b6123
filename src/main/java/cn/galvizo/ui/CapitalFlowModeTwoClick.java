/*
 * Second capital-flow sub-tab: sub-index 2 and sub-sort type 3 are set before setupBlock, and sort
 * id 21 after it. The view and data are then reloaded, and the tab, title bar and page tabs are
 * updated.
 */
package cn.galvizo.ui;

import android.view.View;

final class CapitalFlowModeTwoClick implements View.OnClickListener {

	private final CBlockGrid grid;

	CapitalFlowModeTwoClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View view) {
		grid.scheduleRefresh();
		grid.mBlockSubIndex = 2;
		grid.mSubSortType = 3;
		grid.setupBlock(null, "\u4e3b\u529b\u8d44\u91d1", grid.mGroupType, grid.mSubTitle,
				1);
		// Placed after setupBlock so RequestData sends sort id 21.
		grid.mSortId = 21;
		grid.setOrientation(1);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(view);
		grid.refreshTitleBar();
		grid.buildPageTabs();
	}
}
