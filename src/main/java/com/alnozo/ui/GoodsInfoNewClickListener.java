/*
 * Click listener holding a CBlockGoodsInfoNew block; its onClick body is empty, so taps do
 * nothing.
 */
package com.alnozo.ui;

import android.view.View;

final class GoodsInfoNewClickListener implements View.OnClickListener {
	final CBlockGoodsInfoNew block;

	GoodsInfoNewClickListener(CBlockGoodsInfoNew cbgin) {
		block = cbgin;
	}

	@Override
	public final void onClick(View view) {

	}
}
