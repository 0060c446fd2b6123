/*
 * Header click for one column of a CBlockGrid; group type 38 ignores it. Types 11 and 22 are
 * sorted locally through sortByColumn, and the result is pushed into the list items. Other types
 * pass the column to onColumnClick, redraw the headers and fetch sorted data again.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.StockQuote;

/**
 * 列头点击：按列切换排序。
 *
 * 类型 38 不响应；11/22 在本地按所点列排序（再点同一列切换升降序），
 * 其他类型切换排序列后重新请求数据。
 */
final class GridColumnToggleClick implements View.OnClickListener {

	private final CBlockGrid grid;
	private final int position;

	GridColumnToggleClick(CBlockGrid grid, int position) {
		this.grid = grid;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (grid.mGroupType != 38) {
			if ((grid.mGroupType == 11 || grid.mGroupType == 22)) {
				// A positive mSortId is negated only while mPopIndex is still -1, that is, before
				// any local column sort has been stored.
				if (grid.mSortId > 0 && grid.mPopIndex == -1) {
					grid.mSortId = (short) (-grid.mSortId);
				}
				grid.onColumnClick(position);
				// mPopIndex stores position - 1. Clicking position 3 twice sets mPopIndex 2 with
				// mFlagAz false, then flips mFlagAz to true.
				if (grid.mPopIndex == position - 1) {
					if (grid.mFlagAz) {
						grid.mFlagAz = false;
					} else {
						grid.mFlagAz = true;
					}
				} else {
					grid.mPopIndex = position - 1;
					grid.mFlagAz = false;
				}
				// A row count of 0 is replaced by the length of mRows before sorting.
				if (grid.mRowCount == 0) {
					grid.mRowCount = grid.mRows.length;
				}

				CBlockGrid.fillItemsOf(grid, 
						(StockQuote[]) grid.sortByColumn(grid.mFlagAz, grid.mPopIndex));
				grid.applySortHeaders();
				if (grid.mListAdapter != null)
					grid.mListAdapter.notifyDataSetChanged();
			} else {
				grid.onColumnClick(position);
				
				grid.applySortHeaders();
				// Non-local types refetch instead of sorting in memory.
				grid.RequestData();
			}
		}
	}
}
