/*
 * Group-click handler for the column view's expandable list: it records the clicked group,
 * highlights only its row among the visible rows, collapses every other group, then rebuilds the
 * top grid bar with one underlined subtitle per item of that group. Grid size depends on
 * orientation. The subtitle matching selectedChild is clicked in code, which hands control to
 * ColumnSubItemClickListener to load that item's data.
 */
package cn.galvizo.ui;

import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.util.List;

final class ColumnGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final CBlockColumnView column;

	ColumnGroupClickListener(CBlockColumnView c)
	{
		column = c;
	}

	public final boolean onGroupClick(ExpandableListView arg0, View arg1,
			int arg2, long arg3)
	{
		int j = 0;
		
		column.selectedGroup = arg2;
		int bcount = column.expandList.getFirstVisiblePosition();
		int ecount = column.expandList.getLastVisiblePosition();
		// Child views are indexed from the first visible position, so this clears the background
		// of each visible row before the clicked one is highlighted.
		for (int i = 0; i <= ecount - bcount; i++)
		{
			View tv = column.expandList.getChildAt(i);
			if (tv != null)
			{
				tv.setBackgroundDrawable(null);
			}
		}
		arg1.setBackgroundResource(R.drawable.shape6);
		int count = 0;
		if (column.groupTitles != null)
			count = column.groupTitles.size();
		for (int i = 0; i < count; i++)
		{
			if (i != arg2)
			{
				if (column.expandList.isGroupExpanded(i))
				{
					column.expandList.collapseGroup(i);
				}
			}
		}

		// Without items or a grid bar the click is still consumed, but nothing is built.
		if ((column.groupItems == null) || (column.topGridBar == null))
		{
			return true;
		}
		column.topGridBar.clearItems();

		List localList = (List) column.groupItems.get(arg2);
		int vCount = localList.size();
		int c = 1;
		// Portrait: 7 items give 5 columns and 2 rows; 3 items give 3 columns and 1 row. An empty
		// group gets one column and no rows.
		if (CStock.instance.getOrientation() == 1)
		{
			// rows of at most five items
			c = Math.max(vCount, 1);
			if (c > 5)
				c = 5;
			if (vCount % c == 0)
				column.topGridBar.setRowCount(localList.size() / c);
			else
				column.topGridBar.setRowCount(localList.size() / c + 1);
			
			column.topGridBar.setColumnCount(c);
		}
		else
		{
			// more than five items are split over two rows
			if (vCount > 5 && vCount % 2 != 0)
			{
				// Other orientations, e.g. 7 items: 4 columns, 2 rows; 8 items: 4 columns, 2 rows;
				// 4 items: 4 columns, 1 row.
				c = vCount / 2 + 1;
			}
			else if (vCount > 5)
			{
				c = vCount / 2;
			}
			else
				c = Math.max(vCount, 1);
			column.topGridBar.setColumnCount(c);
			if (vCount % c == 0)
			{
				column.topGridBar.setRowCount(localList.size() / c);
			}
			else
			{
				column.topGridBar.setRowCount(localList.size() / c + 1);
			}
		}
		View viewSel = null;
		for (j = 0; j < vCount; j++)
		{
			TextView tvs;
			tvs = column.createOneSubTitle(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">"
					+ ((ColumnItem) localList.get(j)).name + "</u>"));
			tvs.setTextColor(AppConfig.subTitleColor);
			tvs.setOnClickListener(new ColumnSubItemClickListener(this, j));
			column.topGridBar.addItem(tvs);
			// performClick runs the subtitle's listener at once, so the previously selected child
			// is reloaded when its group is clicked.
			if (j == column.selectedChild)
			{
				tvs.performClick();
				viewSel = tvs;
			}
		}
		column.topGridBar.layoutItems();
		if (viewSel != null)
		{
			column.topGridBar.selectItem(viewSel);
		}
		// Returning true tells the list the click is handled, so it does not expand or collapse
		// the group itself.
		return true;
	}
}
