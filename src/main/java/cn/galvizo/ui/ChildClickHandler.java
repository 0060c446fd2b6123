/*
 * Handles a child tap in the column's expandable list. It moves the highlight, records the
 * selected group and child on the column, points the info title at the chosen item and asks it to
 * load data. groupTitles and groupItems are read by position, so groupPos and childPos must be
 * valid indexes into them.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.galvizo.pad.main.R;

final class ChildClickHandler implements ExpandableListView.OnChildClickListener {
	final CBlockColumnView column;

    ChildClickHandler(CBlockColumnView columnView) {
        this.column = columnView;
    }

    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPos, int childPos, long l)
    {
    	// getChildAt indexes only on-screen rows, so the count is last minus first visible
    	// position and the loop runs inclusive; rows that come back null are skipped.
    	int visibleCount = this.column.expandList.getLastVisiblePosition() - this.column.expandList.getFirstVisiblePosition();
    	for (int ii = 0; ii <= visibleCount; ++ii) {
    		View child = this.column.expandList.getChildAt(ii);
    		if (child == null)
    			continue;
    		child.setBackgroundDrawable(null);
    	}
    	view.setBackgroundResource(R.drawable.shape6);
    	this.column.selectedChild=childPos;
    	String itemTitle = this.column.groupTitles.get(groupPos);
    	String itemSubTitle = this.column.groupItems.get(groupPos).get(childPos).name;
    	short code = this.column.groupItems.get(groupPos).get(childPos).code;
    	
    	if (itemTitle.length() > 0)
    		itemTitle += "->";
    	CBlockInfoTitle infoTitle = this.column.infoTitle;
    	infoTitle.setBlockInfo(this.column, itemTitle + itemSubTitle, code);
    	
    	if (code == 400 && CBlockColumnView.m_vRollInfo.size() > 0) {
    		infoTitle.setInfoItems(CBlockColumnView.m_vRollInfo);
    		infoTitle.m_bSocketed = true;
    	}
    	
    	this.column.selectedGroup = groupPos;
    	// A group with a single child shows only the group title; a group with several shows
    	// "group->child".
    	if (this.column.groupItems.get(this.column.selectedGroup).size() > 1)
    		this.column.SetTitleView(this.column.groupTitles.get(this.column.selectedGroup) + "->" + itemSubTitle);
    	else
    		this.column.SetTitleView(this.column.groupTitles.get(this.column.selectedGroup));
    	
    	infoTitle.m_bSocketed = false;
    	infoTitle.m_bOutofTest = false;
    	infoTitle.RequestData();
    	
		return true;
    }
}
