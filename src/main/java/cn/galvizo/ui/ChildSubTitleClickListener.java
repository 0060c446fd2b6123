/*
 * Handles a click on a sub-title item, found by the index fixed at construction inside the
 * column's currently selected group. It builds a "group->item" label, gives it and the item's code
 * to the info title, updates the column title and requests data. It then marks the clicked view as
 * selected in the top grid bar.
 */
package cn.galvizo.ui;

import android.view.View;

final class ChildSubTitleClickListener implements View.OnClickListener {
	final CBlockColumnView column;
	private final int index;

	ChildSubTitleClickListener(CBlockColumnView columnView, int childIndex) {
		this.column = columnView;
	    this.index = childIndex;
	}

	public final void onClick(View view)
	{
		String itemTitle = this.column.groupTitles.get(this.column.selectedGroup);
		String itemSubTitle = this.column.groupItems.get(this.column.selectedGroup).get(this.index).name;
		short code = this.column.groupItems.get(this.column.selectedGroup).get(this.index).code;
		if (itemTitle.length() > 0)
			itemTitle += "->";

		CBlockInfoTitle infoTitle = this.column.infoTitle;
		// With no info title, the label, title and data steps are skipped, but the bar selection
		// below still changes.
		if (infoTitle != null)
		{
			infoTitle.setBlockInfo(this.column, itemTitle + itemSubTitle, code);
			
			if (code == 400 && CBlockColumnView.m_vRollInfo.size() > 0)
			{
				infoTitle.setInfoItems(CBlockColumnView.m_vRollInfo);
				infoTitle.m_bSocketed = true;
			}

			if (this.column.groupItems.get(this.column.selectedGroup).size() > 1)
				this.column.SetTitleView(this.column.groupTitles.get(this.column.selectedGroup) + "->" + itemSubTitle);
			else
				this.column.SetTitleView(this.column.groupTitles.get(this.column.selectedGroup));
			
			infoTitle.m_bSocketed = false;
			infoTitle.m_bOutofTest = false;
			infoTitle.RequestData();
		}
		this.column.topGridBar.selectItem(view);
		view.setSelected(true);
	}
}
