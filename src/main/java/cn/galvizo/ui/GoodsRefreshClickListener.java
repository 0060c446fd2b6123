/*
 * Click handler whose only action is to call prevGoods on the goods block.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsRefreshClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	
	GoodsRefreshClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public void onClick(View view) {
		this.goods.prevGoods();
	}
}
