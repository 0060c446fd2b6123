/*
 * After the view has applied a horizontal scroll change, passes the new x offset to one optional
 * listener; setting a listener replaces the earlier one.
 */
package com.alnozo.trade.table;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of the trade table; the header follows the rows through the listener.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
	private HorizontalScrollListener listener = null;

	public ObservableHorizontalScrollView(Context context) {
		super(context);
	}

	public final void setScrollListener(HorizontalScrollListener l) {
		listener = l;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null) {
			listener.onHorizontalScrollChanged(this, x);
		}
	}
}
