/*
 * Click handler that makes the flipper show its goodsInfoBlock, cast to CBlock, so that field must
 * hold a CBlock or null.
 */
package cn.galvizo.ui;

import android.view.View;

final class FlipperGoodsInfoClickListener implements View.OnClickListener {
	final CBlockFlipper flipper;
	
	FlipperGoodsInfoClickListener(CBlockFlipper flipper) {
		this.flipper = flipper;
	}

	public void onClick(View view) {
		this.flipper.showBlock((CBlock) this.flipper.goodsInfoBlock);
	}
}
