/*
 * Opens the market view on click, except when a CBlockAddZXG block's checkSaveZXGOperation returns
 * true, which ends the click early.
 */
package cn.galvizo.ui;

import android.view.View;

//点击后跳转到行情，添加自选股块已处理保存操作时除外
final class BlockMarketClickListener implements View.OnClickListener {
	
	BlockMarketClickListener(CBlock tmpblock) {
		block = tmpblock;
	}
	final CBlock block;
	
	public final void onClick(View view) {
		if(block instanceof CBlockAddZXG && block.checkSaveZXGOperation())
			return;
		block.goToMarket();
		view.setPressed(false);
	}
}
