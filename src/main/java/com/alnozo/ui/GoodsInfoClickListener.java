/*
 * Click listener bound to a CBlockGoodsInfo block; its onClick body is empty, so taps have no
 * effect.
 */
package com.alnozo.ui;

import android.view.View;

final class GoodsInfoClickListener implements View.OnClickListener {
	final CBlockGoodsInfo block;

	GoodsInfoClickListener(CBlockGoodsInfo cbgi) {
		block = cbgi;
	}

	@Override
	public final void onClick(View view) {
	}
}
