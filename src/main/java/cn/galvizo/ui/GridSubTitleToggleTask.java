/*
 * Runnable that flips mUpDownMode to show or hide the sub-title bar and swaps mTitleRight's left
 * drawable to match. A true mUpDownMode means the bar is visible.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.pad.main.R;

/**
 * 子标题栏显隐切换，并同步切换右侧按钮的上/下箭头图标。
 */
final class GridSubTitleToggleTask implements Runnable {

	private final CBlockGrid grid;

	GridSubTitleToggleTask(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		if (grid.mUpDownMode) {
			grid.mUpDownMode = false;
			// Hiding looks the bar up again by its id first, so m_SubTitleBar is refreshed before
			// being hidden; showing uses the stored reference.
			grid.m_SubTitleBar = (CSubTitleBar) grid.getViewById(R.id.cstock_subtitle);
			if (grid.m_SubTitleBar != null)
				grid.m_SubTitleBar.setVisibility(View.GONE);
			if (grid.mTitleRight != null)
				grid.mTitleRight
						.setCompoundDrawablesWithIntrinsicBounds(grid.getResources()
								.getDrawable(R.drawable.down_move), null, null, null);
		} else {
			grid.mUpDownMode = true;
			if (grid.m_SubTitleBar != null)
				grid.m_SubTitleBar.setVisibility(View.VISIBLE);
			if (grid.mTitleRight != null)
				grid.mTitleRight
						.setCompoundDrawablesWithIntrinsicBounds(grid.getResources()
								.getDrawable(R.drawable.down_up), null, null, null);
		}
	}
}
