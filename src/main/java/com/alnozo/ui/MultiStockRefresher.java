/*
 * Runnable that reselects the group's tab at currentIndex2; tabBar must be non-null when it runs.
 */
package com.alnozo.ui;

final class MultiStockRefresher implements Runnable {
	final CBlockMultiStockGroup group;

	MultiStockRefresher(CBlockMultiStockGroup paramCBlockMultiStockGroup) {
		this.group = paramCBlockMultiStockGroup;
	}

	public final void run() {
		this.group.tabBar.selectTab(this.group.currentIndex2);
	}
}
