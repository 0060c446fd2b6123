/*
 * Turns one randomly chosen ad carousel of the adapter by a page, then reposts itself so the loop
 * repeats every intervalMs.
 */
package com.alnozo.ui;

final class AutoScrollTask implements Runnable {
	final ForwardItemAdapter adapter;
	AutoScrollTask(ForwardItemAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public final void run() {
		// The index is uniform over adKeys; with 3 keys, a random value of 0.7 gives 2.1, which
		// truncates to 2.
		int i = (int) (Math.random() * adapter.adKeys.size());
		adapter.advanceAd(i);
		adapter.scrollHandler.postDelayed(adapter.scrollTask, adapter.intervalMs);
	}
}
