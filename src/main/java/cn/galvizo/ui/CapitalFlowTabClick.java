/*
 * First capital-flow sub-tab, with sub-index 0 and sub-sort type 1, rebuilt under the grid's
 * current group type and subtitle.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 主力资金子 tab 点击：设置 mBlockSubIndex/mSubSortType，重新设置板块并请求数据。
 */
final class CapitalFlowTabClick implements View.OnClickListener {

	private final CBlockGrid grid;

	CapitalFlowTabClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View view) {
		grid.scheduleRefresh();
		grid.mBlockSubIndex = 0;
		grid.mSubSortType = 1;
		// Unlike the numbered mode handlers, this one assigns no mSortId, so the request uses
		// whatever sort id remains after setupBlock.
		grid.setupBlock(null, "\u4e3b\u529b\u8d44\u91d1", grid.mGroupType, grid.mSubTitle, 1);
		grid.setOrientation(1);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(view);
		grid.refreshTitleBar();
		grid.buildPageTabs();
	}
}
