/*
 * Handles a click on a sub-title item at a fixed index within the column's selected group. It
 * records that index as selectedChild and gives a "group->item" label and the item's code to the
 * info title when one exists. It then updates the column title and requests data. Last, it resets
 * text colours across the top grid bar and marks the clicked view as selected.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppConfig;

final class SubTitleClickListener implements View.OnClickListener {
	final CBlockColumnView column;

	private final int index;

	SubTitleClickListener(CBlockColumnView columnView, int topBarIndex) {
		this.column = columnView;
		this.index = topBarIndex;
	}

	public final void onClick(View view)
	{
		this.column.selectedChild = this.index;
		String itemTitle = this.column.groupTitles.get(this.column.selectedGroup);
		String itemSubTitle = this.column.groupItems.get(this.column.selectedGroup).get(this.index).name;
		short code = this.column.groupItems.get(this.column.selectedGroup).get(this.index).code;
		if (itemTitle.length() > 0)
			itemTitle += "->";

		CBlockInfoTitle infoTitle = this.column.infoTitle;
		// With no info title, only selectedChild and the bar appearance change.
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
		
		// All item colours are reset first, so only the clicked item keeps the selected colour set
		// at the end.
		this.column.topGridBar.setItemTextColor(AppConfig.itemTextColor);
		this.column.topGridBar.selectItem(view);
		view.setSelected(true);
		if (view instanceof TextView) {
			TextView hint = (TextView) view;
			hint.setTextColor(AppConfig.selectedTextColor);
		}
	}
}
