/*
 * Moves the goods view to a CBlockPicHis. If the current block already is one, it is reused;
 * otherwise one is swapped in from the cstock_pichis layout with the goods, initial data and
 * background colour. Either way it is attached to the back block with byte 2 and set to viewMode
 * 1. Here state is copied before BeforeDelete runs, and the block is registered last.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

final class GoodsPicHisClickListener implements View.OnClickListener {
	final CBlockGoods goods;
	
	GoodsPicHisClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public void onClick(View view) {
		CBlockPicHis block;
		if (goods.menuShown) {
			goods.menuShown = !goods.menuShown;
			goods.toggleMenuGrid(goods.menuShown);
		}

		if (goods instanceof CBlockPicHis) {
			block = (CBlockPicHis) goods;
			block.attachTo(goods.m_blockBack, (byte) 2);
			block.viewMode = 1;
			block.SetMenuBar();
		} else {
			block = (CBlockPicHis) CBlockGoods.SwitchBlock(R.layout.cstock_pichis,
					R.id.c_block);
			block.attachTo(goods.m_blockBack, (byte) 2);
			block.SetGoods(goods.m_goods);
			block.InitData();
			block.viewMode = 1;
			block.setBackgroundColor(AppConfig.blockBackgroundColor);
		}

		goods.copyStateTo(block);
		goods.BeforeDelete();
		CBlockGoods.AddBlock(block);
	}
}
