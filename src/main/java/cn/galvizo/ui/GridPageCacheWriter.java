/*
 * Background thread that stores the grid's current page in its CacheStore under getKey(). The
 * grid's row, paging and sort fields are read when the thread runs, not when it is created.
 */
package cn.galvizo.ui;

import cn.galvizo.protocol.message.BaseRecord;
import cn.galvizo.protocol.message.QuoteRecord;
import cn.galvizo.cache.CacheStore;
import cn.galvizo.cache.codec.ObjectCodec;

/**
 * 每页缓存写入：把当前页组装成 QuoteRecord，并在 recordCount 中记下页号。
 */
final class GridPageCacheWriter extends Thread {

	private final CBlockGrid grid;
	private final int page;

	GridPageCacheWriter(CBlockGrid grid, int page) {
		this.grid = grid;
		this.page = page;
	}

	@Override
	public void run() {
		CacheStore store = grid.getCache();
		// Without a cache store, nothing is written.
		if (store != null) {
			BaseRecord result = new QuoteRecord(
					grid.mRows, grid.mRowCount, grid.mGroupType, grid.mSubTitle,
					grid.mGoodsIds, grid.mOffset, grid.mValueTime,
					grid.mSortId, grid.mBlockType,
					grid.mPages, grid.mTotalRows);
			// recordCount is reused to hold the page number given at construction.
			result.recordCount = page;
			store.put(grid.getKey(), result, ObjectCodec.getInstance());
		}
	}
}
