/*
 * Callback that receives the new horizontal scroll x of an observable scroll view.
 */
package com.alnozo.trade.table;

public interface HorizontalScrollListener {
	public void onHorizontalScrollChanged(ObservableHorizontalScrollView scrollView, int x);
}
