/*
 * Child-row click in a CBlockGridColumn's expandable list. It highlights the clicked row, copies
 * the child item's stripped code, market type, sort type and content type into the column, and
 * redraws content only for a new selection.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.galvizo.data.BlockItem;
import cn.galvizo.pad.main.R;

import java.util.List;

/** 子项点击：高亮选中行 + 记录 currentCode/marketType/contentType。 */
final class GridColumnChildClickListener implements ExpandableListView.OnChildClickListener {

	private final CBlockGridColumn column;

	GridColumnChildClickListener(CBlockGridColumn column) {
		this.column = column;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		int start = column.expandList.getFirstVisiblePosition();
		int end = column.expandList.getLastVisiblePosition();
		// getChildAt indexes visible rows from 0, so end - start + 1 rows lose their background;
		// off-screen rows are not touched.
		for (int i = 0; i <= end - start; i++) {
			View v1 = column.expandList.getChildAt(i);
			if (v1 != null) {
				v1.setBackgroundDrawable(null);
			}
		}

		v.setBackgroundResource(R.drawable.shape6);
		List<BlockItem> children = column.groupItems
				.get(groupPosition);

		BlockItem child = children.get(childPosition);

		String currentCode = child.title;
		// Only the part before the first '(' is kept, so "600000(X)" yields "600000"; a '(' at
		// index 0 keeps the whole title.
		int pos = currentCode.indexOf("(");
		if (pos > 0) {
			currentCode = currentCode.substring(0, pos);
		}
		short marketType = child.marketType;

		column.currentCode = currentCode;
		column.marketType = marketType;
		column.sortType = child.sortType;
		column.contentType = child.contentType;
		// The code and types are updated on every click, but showContent runs only when the group
		// or child differs from the stored selection.
		if (column.selectedGroup != groupPosition
				|| column.selectedChild != childPosition) {
			column.selectedGroup = groupPosition;
			column.selectedChild = childPosition;
			column.showContent(column.contentType);
		}
		// Returning true tells the list that the click was handled.
		return true;
	}
}
