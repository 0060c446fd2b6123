/*
 * Tab click for one item of the column's selected group, built by GridColumnGroupClickListener. It
 * reads the column through that listener, stores the item's stripped code, market type, sort type,
 * content type and index, calls showContent, and gives this tab the selected text color.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.BlockItem;

import java.util.List;

/** 组内子标签点击：记录所选子项并 showContent。 */
final class GridColumnGroupItemClick implements View.OnClickListener {

	private final GridColumnGroupClickListener listener;
	private final int index;

	GridColumnGroupItemClick(GridColumnGroupClickListener listener, int index) {
		this.listener = listener;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		int idx = index;
		// The group is read at click time from column.selectedGroup, so the index refers to
		// whichever group is selected then.
		List<BlockItem> children = listener.column.groupItems.get(listener.column.selectedGroup);

		BlockItem child = children.get(idx);

		String currentCode = child.title;
		// Cuts the title at its first '(' when that is past index 0, so "ABC(1)" stores "ABC".
		int pos = currentCode.indexOf("(");
		if (pos > 0) {
			currentCode = currentCode.substring(0, pos);
		}

		short marketType = child.marketType;

		listener.column.currentCode = currentCode;
		listener.column.marketType = marketType;
		listener.column.sortType = child.sortType;
		listener.column.contentType = child.contentType;
		listener.column.selectedChild = idx;
		// showContent runs on every click, even when this tab is already selected.
		listener.column.showContent(listener.column.contentType);
		// All tabs return to the normal color before this one is selected and recolored, so only
		// one tab keeps the selected color.
		listener.column.titleBar.setItemTextColor(AppConfig.tabTextColor);

		listener.column.titleBar.selectItem(v);
		v.setSelected(true);
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			tv.setTextColor(AppConfig.tabSelectedTextColor);
		}
	}
}
