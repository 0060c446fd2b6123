/*
 * Hands the diagnosed stock to the goods pager, returning early when no diagnosis or goods is
 * present. It stops the home socket and the current block's socket, then calls OnGoodsPager with a
 * new StockQuote built from code and name, the goods list and lastIndex.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;
import cn.galvizo.data.StockQuote;

final class PriceAreaPagerClickListener implements View.OnClickListener {
	final CBlockDiagPriceArea area;
	
	PriceAreaPagerClickListener(CBlockDiagPriceArea area) {
		this.area = area;
	}

	public void onClick(View view)
	{
		StockQuote goods = area.diagnosis == null ? null : area.diagnosis.GetGoods();
		if (goods == null) {
			return;
		}
		area.stopHomeSocket();
		if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
			BlockManager.instance.currentBlock.StopSocket();
		}
		area.OnGoodsPager(BlockManager.instance.currentBlock,
				new StockQuote(goods.code, goods.name),
				area.diagnosis == null ? null : area.diagnosis.goodsList,
				area.diagnosis == null ? -1 : area.diagnosis.lastIndex);
	}
}
