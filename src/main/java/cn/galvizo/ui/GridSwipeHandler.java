/*
 * Refresh listener for a CBlockGrid list that turns a drag into paging.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.RefreshListener;

/**
 * 列表拖拽到顶部时翻到前一页，拖拽到底部时翻到后一页。
 */
final class GridSwipeHandler implements RefreshListener {

	private final CBlockGrid grid;

	GridSwipeHandler(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onRefresh() {
		// The top check wins, and when the list is at neither edge no page changes.
		if (grid.mListView.isAtTop()) {
			grid.prevPage();
		} else if (grid.mListView.isAtBottom()) {
			grid.nextPage();
		}
	}
}
