/*
 * Finishes a grid load: it closes both progress indicators and the activity's progress view, then
 * loads the page using mRequestTimeout and selects page mSkin.getEnd().
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;

/**
 * 加载结束后在 UI 线程关闭进度框，并载入、选中页面。
 */
final class GridLoadFinishedTask implements Runnable {

	private final CBlockGrid grid;

	GridLoadFinishedTask(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		if (grid.m_progress != null) {
			grid.m_progress.dismiss();
		}
		grid.dismissPro(false);
		grid.getActivity().hideProgress();
		if (grid.mGroupType == 12) {// 我的自选
			// Group type 12 overrides mRowCount with the size of AppConfig.favoriteStocks before
			// the page loads.
			grid.mRowCount = CBlockGrid.sizeOf(AppConfig.favoriteStocks);
		}
		grid.loadPage(grid.mRequestTimeout);
		grid.selectPage(grid.mSkin.getEnd());
	}
}
