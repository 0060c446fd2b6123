/*
 * Main tab for favourites. A CBlockReadZXG fetch runs first when needed; otherwise the grid
 * switches directly to group type 12. In either case the tab is selected and the title bar and
 * page tabs are rebuilt.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;

/**
 * 主 tab 点：我的自选。
 * 自选尚未加载时用 CBlockReadZXG 拉取，否则直接切到「我的自选」。
 */
final class GridMyStockClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridMyStockClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View arg0) {
		CBlockGrid.clearFilterBlock(grid);
		// The fetch runs only when reading is not skipped, the list is not loaded yet and zxgCount
		// is above 0.
		if (!AppConfig.skipZxgRead && !CBlockReadZXG.zxgLoaded && AppConfig.zxgCount > 0) {
			// In this branch the grid is not set up here, so the view keeps its current block
			// while CBlockReadZXG requests data.
			CBlockReadZXG blockReadZXG = new CBlockReadZXG(grid.getContext(), grid);
			blockReadZXG.RequestData();
		} else {
			grid.setupBlock(null, "\u6211\u7684\u81ea\u9009",
					(short) 12, "", 0);
			grid.SetContentView();
			grid.RequestData();
		}
		grid.m_SubTitleBar.selectTab(arg0);
		grid.refreshTitleBar();
		grid.buildPageTabs();
	}
}
