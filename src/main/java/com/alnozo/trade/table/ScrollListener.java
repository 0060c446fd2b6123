/*
 * Callbacks for a scroll view: one when scrolling goes idle, one with the new y.
 */
package com.alnozo.trade.table;

import android.widget.ScrollView;

public interface ScrollListener {
	public void onScrollIdle(ScrollView scrollView);

	public void onScrollChanged(ObservableScrollView scrollView, int y);
}
