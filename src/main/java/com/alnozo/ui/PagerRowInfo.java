/*
 * Holds one row's label, market id, stock code and subtitle, tied to its pager.
 */
package com.alnozo.ui;

final class PagerRowInfo {
	protected String label;
	protected int marketId;
	protected String stockCode;
	protected String subtitle;
	final CBlockPager pager;

	PagerRowInfo(CBlockPager paramCBlockPager) {
		this.pager = paramCBlockPager;
	}
}
