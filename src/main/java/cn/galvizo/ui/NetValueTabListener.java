/*
 * Reloads a CBlockGrid as the 基金净值 list, type 17. It clears the filter, resets, requests data,
 * selects the clicked tab, rebuilds the title and page tabs, and sets sub index 3.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab '基金净值' (type 17).
 */
final class NetValueTabListener implements View.OnClickListener {
	final CBlockGrid grid;

	NetValueTabListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View v) {
		CBlockGrid.clearFilterBlock(grid);
		grid.scheduleRefresh();
		CBlockGrid cbg = grid;
		cbg.setupBlock(grid.m_blockBack, "基金净值", (short) 17, "",
				0);
		cbg.setOrientation(LinearLayout.VERTICAL);
		cbg.RequestData();
		grid.m_SubTitleBar.selectTab(v);
		grid.refreshTitleBar();
		grid.buildPageTabs();
		grid.mSubIndex = 3;
	}
}
