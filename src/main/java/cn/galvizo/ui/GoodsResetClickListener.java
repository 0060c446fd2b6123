/*
 * Closes the goods menu grid if it is shown, setting menuShown to false first, then calls the
 * goods block's open method.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsResetClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	
	GoodsResetClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public void onClick(View view) {
		if (goods.menuShown) {
			goods.menuShown = !goods.menuShown;
			goods.toggleMenuGrid(goods.menuShown);
		}

		goods.openLenovo();
	}
}
