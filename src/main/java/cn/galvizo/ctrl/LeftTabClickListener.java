/*
 * Click handler for one cell of a ScrollListView's left header column, holding that view and the
 * cell's row index from construction.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class LeftTabClickListener implements View.OnClickListener {
	final ScrollListView scrollList;
	private final int index;
	LeftTabClickListener(ScrollListView slv, int paramInt) {
		this.scrollList = slv;
		this.index = paramInt;
	}
	@Override
	public final void onClick(View arg0) {
		if (scrollList.tabListener != null) {
			OnTabClickListener listener = scrollList.tabListener;
			int clicked = this.index;
		}
	}
}
