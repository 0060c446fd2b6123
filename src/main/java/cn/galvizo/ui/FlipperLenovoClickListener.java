/*
 * Click handler that makes the flipper show the block in its matching field, cast to CBlock; the
 * field must hold a CBlock or null.
 */
package cn.galvizo.ui;

import android.view.View;

final class FlipperLenovoClickListener implements View.OnClickListener {
	final CBlockFlipper flipper;

	FlipperLenovoClickListener(CBlockFlipper flipper) {
		this.flipper = flipper;
	}

	public void onClick(View view) {
		flipper.showBlock((CBlock) this.flipper.lenovoBlock);
	}
}
