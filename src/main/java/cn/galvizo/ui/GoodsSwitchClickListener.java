/*
 * Click handler that calls openPicHistory on the goods block with the byte argument 11.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsSwitchClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	
	GoodsSwitchClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public void onClick(View view) {
		this.goods.openPicHistory((byte) 11);
	}
}
