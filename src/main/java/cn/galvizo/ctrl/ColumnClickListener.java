/*
 * Click handler for one header cell of a ScrollListView, holding that view and the cell's column
 * index fixed at construction.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class ColumnClickListener implements View.OnClickListener {
	final ScrollListView scrollList;
	private final int index;
	
	ColumnClickListener(ScrollListView slv, int paramInt) {
		this.scrollList = slv;
		this.index = paramInt;
	}
	@Override
	public final void onClick(View paramView) {
		if(scrollList.tabListener != null) {
			OnTabClickListener listener = scrollList.tabListener;
			int clicked = this.index;
		}
	}
}
