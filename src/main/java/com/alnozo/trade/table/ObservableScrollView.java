/*
 * Reports every vertical offset change, and an idle callback when the finger lifts or the touch is
 * cancelled; it holds one listener at a time.
 */
package com.alnozo.trade.table;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical scroll view of the trade table that reports its offset and when the user lets go.
 */
public class ObservableScrollView extends ScrollView {
	private ScrollListener listener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public final void setScrollListener(ScrollListener l) {
		listener = l;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null) {
			listener.onScrollChanged(this, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean r = super.onTouchEvent(ev);
		// Fires when the touch ends, so a fling may still move the view afterwards; those moves
		// still reach onScrollChanged.
		if (listener != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			listener.onScrollIdle(this);
		}
		return r;
	}
}
