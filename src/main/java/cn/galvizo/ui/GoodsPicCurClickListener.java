/*
 * Moves the goods view to a CBlockPicCur. If the current block already is one, it is reused with
 * its grid hidden. Otherwise a new one is swapped in from the cstock_piccur layout and given the
 * back block, goods, initial data and background colour. BeforeDelete then runs on the old block,
 * state is copied over and the block is registered.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

final class GoodsPicCurClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	
	GoodsPicCurClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public void onClick(View view) {
		CBlockPicCur block;
		if (goods.menuShown) {
			goods.menuShown = !goods.menuShown;
			goods.toggleMenuGrid(goods.menuShown);
		}

		if (goods instanceof CBlockPicCur) {
			block = (CBlockPicCur) goods;
			block.showGrid = false;
			block.SetMenuBar();
		} else {
			block = (CBlockPicCur) CBlockGoods.SwitchBlock(R.layout.cstock_piccur,
					R.id.c_block);
			block.setBackBlock(goods.m_blockBack);
			block.SetGoods(goods.m_goods);
			block.InitData();
			block.setBackgroundColor(AppConfig.blockBackgroundColor);
		}

		goods.BeforeDelete();
		goods.copyStateTo(block);
		CBlockGoods.AddBlock(block);
	}
}
