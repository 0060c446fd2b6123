/*
 * Click handler that advances the grid through nextPage.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 点击时翻到后一页。
 */
final class GridReloadClick implements View.OnClickListener {

	private final CBlockGrid grid;

	GridReloadClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View v) {
		grid.nextPage();
	}
}
