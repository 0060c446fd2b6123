/*
 * Moves the goods view to a CBlockFlipper. The current block is reused if it already is one;
 * otherwise one is swapped in from the cstock_flipper layout. The block is then initialised, given
 * the goods and state, and registered. Finally the menu bar moves to the new block and it requests
 * data.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

final class GoodsFlipperClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsFlipperClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public void onClick(View view) {
		CBlockFlipper block;
		if (goods.menuShown) {
			goods.menuShown = !goods.menuShown;
			goods.toggleMenuGrid(goods.menuShown);
		}

		goods.clearSubTitleBar();
		if (goods instanceof CBlockFlipper) {
			block = (CBlockFlipper) goods;
		} else
			block = (CBlockFlipper) CBlockGoods.SwitchBlock(
					R.layout.cstock_flipper, R.id.c_block);
		block.InitBlock();
		block.SetGoods(goods.m_goods);
		goods.copyStateTo(block);
		CBlockGoods.AddBlock(block);
		block.ReSetTitle();
		goods.BeforeDelete();
		goods.ClearMenuBar();
		block.SetMenuBar();
		block.RequestData();
	}
}
