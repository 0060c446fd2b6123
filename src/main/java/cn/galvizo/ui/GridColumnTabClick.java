/*
 * Selects the group at the stored position through selectGroup, then marks the clicked view
 * selected in subTitleBar.
 */
package cn.galvizo.ui;

import android.view.View;

/** 组 tab 点击：切换选中组并在 subTitleBar 上选中该 tab。 */
final class GridColumnTabClick implements View.OnClickListener {

	private final CBlockGridColumn column;
	private final int position;

	GridColumnTabClick(CBlockGridColumn column, int position) {
		this.column = column;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// selectGroup runs before the bar changes, so the column's group state is updated first.
		column.selectGroup(position);
		column.subTitleBar.selectItem(v);
		v.setSelected(true);
	}
}
