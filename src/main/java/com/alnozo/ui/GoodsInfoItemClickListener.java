/*
 * Handles a tap on one tab of a CBlockGoodsInfo grid. It recolours the grid's children so only the
 * tapped one is selected and stores that child's index. It then sets the block's data code from
 * the array slot fixed at construction and asks the block to request data again.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppConfig;

final class GoodsInfoItemClickListener implements View.OnClickListener {
	final CBlockGoodsInfo block;
	private final int position;
	private final short[] values;

	GoodsInfoItemClickListener(CBlockGoodsInfo cbgi, short[] wsa, int i) {
		block = cbgi;
		values = wsa;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		// Views are compared by identity, and pageIndex stores the child index;
		// GoodsInfoTabAdapter reads pageIndex when it builds views later.
		for (int j = 0; j < block.gridView.getChildCount(); j++) {
			TextView textview = (TextView) (TextView) block.gridView
					.getChildAt(j);
			if (textview != null) {
				if (textview.equals(view)) {
					textview.setTextColor(AppConfig.selectedTextColor);
					block.pageIndex = j;
				} else {
					textview.setTextColor(AppConfig.normalTextColor);
				}
			}
		}

		// The code comes from the construction-time position, not from the child index j.
		block.dataCode = values[position];
		block.m_bSocketed = false;
		block.RequestData();
	}
}
