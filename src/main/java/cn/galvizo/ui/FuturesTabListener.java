/*
 * Reloads a CBlockGrid as the 股指期货 list, type 19. It clears the filter, resets and reloads the
 * grid in vertical layout, selects the clicked tab, rebuilds the title bar and page tabs, and sets
 * sub index 4.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab '股指期货' (type 19). Same body pattern as NetValueTabListener.
 */
final class FuturesTabListener implements View.OnClickListener {
	final CBlockGrid grid;

	FuturesTabListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View v) {
		CBlockGrid.clearFilterBlock(grid);
		grid.scheduleRefresh();
		CBlockGrid cbg = grid;
		cbg.setupBlock(grid.m_blockBack, "股指期货", (short) 19, "",
				0);
		cbg.setOrientation(LinearLayout.VERTICAL);
		cbg.RequestData();
		grid.m_SubTitleBar.selectTab(v);
		grid.refreshTitleBar();
		grid.buildPageTabs();
		grid.mSubIndex = 4;
	}
}
