/*
 * Header click for the first column of a CBlockGrid. It uses the same local sort toggle as
 * GridColumnToggleClick for types 11 and 22, with a fixed marker in place of a column index. Types
 * 12 and 13 return early, and other types refetch.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.StockQuote;

/**
 * 首列表头点击：11/22 在本地按首列排序（再点切换升降序），
 * 12、13 不响应，其他类型切回首列后重新请求数据。
 */
final class GridSortResetClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridSortResetClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View v) {
		if (grid.mGroupType == 11 || grid.mGroupType == 22) {
			grid.onColumnClick(0);

			// 再点同一列时切换升降序
			if (grid.mPopIndex == 1444) {
				if (grid.mFlagAz) {
					grid.mFlagAz = false;
				} else {
					grid.mFlagAz = true;
				}
			} else {
				// 1444 is the value this handler stores in mPopIndex, so a repeat click sees it
				// and flips mFlagAz, and a click coming from another column starts at false.
				grid.mPopIndex = 1444;
				grid.mFlagAz = false;
			}
			if (grid.mRowCount == 0) {
				// A row count of 0 falls back to the length of mRows before sorting.
				grid.mRowCount = grid.mRows.length;
			}
			CBlockGrid.fillItemsOf(grid, (StockQuote[]) grid.sortByColumn(grid.mFlagAz, grid.mPopIndex)); 
			grid.applySortHeaders();
			if (grid.mListAdapter != null)
				grid.mListAdapter.notifyDataSetChanged();
		} else {
			if (grid.mGroupType == 11 || grid.mGroupType == 22
					|| grid.mGroupType == 13
					|| grid.mGroupType == 12) {
				// In this branch only types 12 and 13 reach the return, so they never trigger a
				// request.
				return;
			}
			grid.onColumnClick(0);
			grid.applySortHeaders();
			grid.RequestData();
		}
	}
}
