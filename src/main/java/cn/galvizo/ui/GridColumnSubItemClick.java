/*
 * Item click for a CBlockGridColumn, with the same steps as GridColumnItemClick: the indexed item
 * of the currently selected group becomes the column's code and type selection, its content is
 * shown, and the clicked view is marked selected.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.BlockItem;

import java.util.List;

/** 子项点击：记录所选子项并 showContent。 */
final class GridColumnSubItemClick implements View.OnClickListener {

	private final CBlockGridColumn column;
	private final int index;

	GridColumnSubItemClick(CBlockGridColumn column, int index) {
		this.column = column;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		List<BlockItem> children = column.groupItems
				.get(column.selectedGroup);

		// The index is fixed at construction; the list it indexes is looked up again on each
		// click.
		BlockItem child = children.get(index);

		String currentCode = child.title;
		// Text after the first '(' is removed unless the '(' is at index 0.
		int p = currentCode.indexOf("(");
		if (p > 0) {
			currentCode = currentCode.substring(0, p);
		}

		short marketType = child.marketType;

		column.currentCode = currentCode;
		column.marketType = marketType;
		column.sortType = child.sortType;
		column.contentType = child.contentType;
		column.selectedChild = index;
		column.showContent(column.contentType);
		// The color reset covers all tabs before this view gets the selected color.
		column.titleBar.setItemTextColor(AppConfig.tabTextColor);

		column.titleBar.selectItem(v);
		v.setSelected(true);
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			tv.setTextColor(AppConfig.tabSelectedTextColor);
		}
	}
}
