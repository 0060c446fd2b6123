/*
 * Selects the column group at the index fixed at construction, then marks the clicked view as
 * selected in the sub grid bar.
 */
package cn.galvizo.ui;

import android.view.View;

final class TopSubTitleClickListener implements View.OnClickListener {
	final CBlockColumnView column;
	
	private final int index;

	TopSubTitleClickListener(CBlockColumnView columnView, int topBarIndex) {
		this.column = columnView;
		this.index = topBarIndex;
	}

	public final void onClick(View view)
	{
		column.selectGroup(index);
		column.subGridBar.selectItem(view);
		view.setSelected(true);
	}
}
