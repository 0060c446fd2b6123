/*
 * Registered on an adapter, it answers both a data change and an invalidation by calling
 * SWGridLayout.fillItems, so the tiles are rebuilt from the adapter either way.
 */
package cn.galvizo.ctrl;

import android.database.DataSetObserver;

/**
 * Rebuilds the tiles of a SWGridLayout when its adapter's data change.
 */
final class GridDataObserver extends DataSetObserver {
	final SWGridLayout grid;

	GridDataObserver(SWGridLayout grid) {
		this.grid = grid;
	}

	@Override
	public final void onChanged() {
		grid.fillItems();
	}

	@Override
	public final void onInvalidated() {
		grid.fillItems();
	}
}
