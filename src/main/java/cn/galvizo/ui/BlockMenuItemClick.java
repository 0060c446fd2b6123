/*
 * Handles a pick in a grid's drop-down menu. The index fixed at construction selects the page and
 * picks the label, the optional sub-sort type and the block code. The grid is then rebuilt with
 * setupBlock, its title bar is redrawn and new data is requested. Last, the popup menu is closed
 * if it is still showing.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 下拉菜单条目点击。
 *
 * 按所选条目的标签、类型与代码重新设置板块并请求数据；
 * isNotFavoriteGroup 为真时保留原 mSortId。
 */
final class BlockMenuItemClick implements View.OnClickListener {

	private final CBlockGrid grid;
	private final int index;
	private final String[] labels;
	private final short[] types;
	private final short[] codes;
	private final String title;
	private final int mode;

	BlockMenuItemClick(CBlockGrid grid, int index, String[] labels, short[] types,
			short[] codes, String title, int mode) {
		this.grid = grid;
		this.index = index;
		this.labels = labels;
		this.types = types;
		this.codes = codes;
		this.title = title;
		this.mode = mode;
	}

	@Override
	public void onClick(View view) {
		grid.selectPage(index);

		String label = labels[index];
		// Text from the first '(' onward is dropped, so "ABC(12)" becomes "ABC"; a '(' at position
		// 0 is kept because p must be above 0.
		int p = label.indexOf("(");
		if (p > 0) {
			label = label.substring(0, p);
		}

		if (types != null) {
			grid.mSubSortType = types[index];
		} else {
			// When no types array was given, the sub-sort type falls back to -1.
			grid.mSubSortType = -1;
		}

		if (codes[index] > 0) {
			short sortId = grid.mSortId;
			// mRows is cleared before setupBlock so the rebuilt block starts without the previous
			// rows.
			grid.mRows = null;
			grid.setupBlock(null, title, codes[index], label, mode);
			// The sort id saved before setupBlock is put back when isNotFavoriteGroup(grid) is true.
			if (CBlockGrid.isNotFavoriteGroup(grid)) {
				grid.mSortId = sortId;
			}
			// A code of 22 under group type 22 forces sort id 991, replacing any sort id just
			// restored.
			if (codes[index] == 22 && grid.mGroupType == 22) {
				grid.mSortId = 991;
			}
		} else {
			short sortId = grid.mSortId;
			grid.mRows = null;
			grid.setupBlock(null, title, codes[index], label, mode);
			if (CBlockGrid.isNotFavoriteGroup(grid)) {
				grid.mSortId = sortId;
			}
		}

		grid.refreshTitleBar();
		grid.RequestData();
		if (grid.mPopMenu != null && grid.mPopMenu.isShowing()) {
			// A failing dismiss is ignored, since data has already been requested.
			try {
				grid.mPopMenu.dismiss();
			} catch (Exception e) {

			}
		}
	}
}
