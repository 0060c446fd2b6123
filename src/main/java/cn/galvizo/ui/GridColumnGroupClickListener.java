/*
 * Group click in a CBlockGridColumn's expandable list. It always highlights the clicked row and
 * collapses the other expanded groups. Only for a newly selected group does it rebuild the title
 * bar: it sizes rows and columns from the group's item count and orientation, adds one underlined
 * tab per item wired to GridColumnGroupItemClick, and clicks the tab at selectedChild. Every path
 * returns true, so the list's own expand handling is consumed.
 */
package cn.galvizo.ui;

import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.BlockItem;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.util.List;

/**
 * 组点击：高亮所点组、折叠其他组，并为新选中的组重建子标签栏，
 * 然后点击其中当前选中的子标签。
 *
 * 若点击的组号与当前选中相同则不重复刷新。
 */
final class GridColumnGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final CBlockGridColumn column;

	GridColumnGroupClickListener(CBlockGridColumn column) {
		this.column = column;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		int groupCount = 0;

		// Without subTitles, groupCount stays 0 and no group is collapsed.
		if (column.subTitles != null)
			groupCount = column.subTitles.size();
		int start = column.expandList.getFirstVisiblePosition();
		int end = column.expandList.getLastVisiblePosition();
		// Only visible rows are cleared, because getChildAt is relative to the first visible
		// position.
		for (int i = 0; i <= end - start; i++) {
			View v1 = column.expandList.getChildAt(i);
			if (v1 != null) {
				v1.setBackgroundDrawable(null);
			}
		}
		v.setBackgroundResource(R.drawable.shape6);
		for (int i = 0; i < groupCount; i++) {
			if (i != groupPosition && column.expandList.isGroupExpanded(i))
				column.expandList.collapseGroup(i);
		}
		// Re-clicking the selected group stops here, after highlighting and collapsing, so the
		// tabs are not rebuilt.
		if (column.selectedGroup == groupPosition) {
			return true;
		}
		column.selectedGroup = groupPosition;
		// Resetting selectedChild to 0 makes the first tab the one clicked in the loop below.
		column.selectedChild = 0;

		// The new group index is already stored, but without items or a title bar nothing can be
		// built.
		if (column.groupItems == null || column.titleBar == null) {
			return true;
		}

		column.titleBar.clearItems();

		List<BlockItem> list = column.groupItems.get(groupPosition);
		int size = list.size();
		// An empty group still calls layoutItems so the cleared bar is redrawn.
		if (size == 0) {
			column.titleBar.layoutItems();
			return true;
		}
		if (CStock.instance.getOrientation() == 1) {
			// In orientation 1 (portrait) there are at most 5 tabs per page. The page count rounds up, so 12
			// items give 5 per page and 3 pages.
			int targetNum = size > 5 ? 5 : size;
			if (size % targetNum == 0) {
				int num = size / targetNum;
				column.titleBar.setRowCount(num);
			} else {
				int num = size / targetNum;
				column.titleBar.setRowCount(++num);
			}
			column.titleBar.setColumnCount(targetNum);
		} else {
			int targetNum;
			// Landscape splits more than 5 items over two rows: 7 items give 7/2+1 = 4 columns and
			// 2 rows, 8 give 4 columns and 2 rows, and 4 items give 4 columns and 1 row.
			if (size > 5 && size % 2 != 0) {
				targetNum = size / 2 + 1;
			} else if (size > 5) {
				targetNum = size / 2;
			} else {
				targetNum = size;
			}
			column.titleBar.setColumnCount(targetNum);
			if (size % targetNum == 0) {
				int num = size / targetNum;
				column.titleBar.setRowCount(num);
			} else {
				int num = size / targetNum;
				column.titleBar.setRowCount(++num);
			}
		}

		TextView selectedTab = null;
		for (int i = 0; i < size; i++) {
			BlockItem item = list.get(i);
			// Each title is wrapped in an underline tag and parsed with Html.fromHtml before it
			// becomes a tab.
			CharSequence text = Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">"
					+ item.title + "</u>");

			TextView title = column.createOneSubTitle(text);
			title.setTextColor(AppConfig.tabTextColor);
			title.setOnClickListener(new GridColumnGroupItemClick(this, i));
			column.titleBar.addItem(title);
			// performClick runs GridColumnGroupItemClick right away, which stores the child's code
			// and types and calls showContent before the bar is laid out.
			if (i == column.selectedChild) {
				selectedTab = title;
				selectedTab.performClick();
			}

		}
		// The selection is applied after layoutItems, so the rebuild does not reset it.
		column.titleBar.layoutItems();
		if (selectedTab != null) {
			column.titleBar.selectItem(selectedTab);
			column.titleBar.setItemTextColor(AppConfig.tabTextColor);
			selectedTab.setTextColor(AppConfig.tabSelectedTextColor);
		}
		return true;
	}
}
