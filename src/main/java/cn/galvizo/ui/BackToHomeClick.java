/*
 * Click handler for one CBlock that sends it back to the home page, unless it is a CBlockAddZXG
 * whose save check claims the click.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;

/**
 * 返回首页按钮。
 *
 * 若块为 CBlockAddZXG 且 checkSaveZXGOperation 返回 true，则不处理；
 * 否则清 zxgLoaded（若有自选代码），回到首页并取消按钮按下状态。
 */
final class BackToHomeClick implements View.OnClickListener {

	private final CBlock block;

	BackToHomeClick(CBlock block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		if (!(block instanceof CBlockAddZXG && block.checkSaveZXGOperation())) {
			if (AppConfig.zxgCodes.length() > 0) {
				// Clearing this flag makes the next GridMyStockClick load favourites again through
				// CBlockReadZXG, as long as skipZxgRead is off and zxgCount is above 0.
				CBlockReadZXG.zxgLoaded = false;
			}
			block.goToHomePage();
			v.setPressed(false);
		}
	}
}
