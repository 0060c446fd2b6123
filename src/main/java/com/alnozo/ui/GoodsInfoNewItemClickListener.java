/*
 * Handles a tap on one tab of a CBlockGoodsInfoNew grid. It highlights the tapped child, stores
 * its index in tabIndex, and sets the block's string category code from the array slot fixed at
 * construction. It then clears m_bSocketed and has the block request data again.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppConfig;

final class GoodsInfoNewItemClickListener implements View.OnClickListener {
	final CBlockGoodsInfoNew block;
	private final int position;
	private final String[] values;

	GoodsInfoNewItemClickListener(CBlockGoodsInfoNew cbgi, String[] wsa, int i) {
		block = cbgi;
		values = wsa;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		// Only the child equal to the tapped view gets the selected colour, and every other
		// non-null child is reset to normal.
		for (int j = 0; j < block.gridView.getChildCount(); j++) {
			TextView textview = (TextView) (TextView) block.gridView
					.getChildAt(j);
			if (textview != null) {
				if (textview.equals(view)) {
					textview.setTextColor(AppConfig.selectedTextColor);
					block.tabIndex = j;
				} else {
					textview.setTextColor(AppConfig.normalTextColor);
				}
			}
		}
		// The value is taken from the construction-time position, which may differ from the child
		// index j.
		block.categoryCode = values[position];
		block.m_bSocketed = false;
		block.RequestData();
	}
}
