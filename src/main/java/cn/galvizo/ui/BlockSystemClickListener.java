/*
 * Click handler that either runs the add-favourites save check when the block has pending
 * watchlist changes, or sends the block to the system page.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * CBlock 按钮的响应处理函数实现类：自选股有改动时先检查保存，否则返回系统页
 */
final class BlockSystemClickListener implements View.OnClickListener {
	final CBlock block;

	BlockSystemClickListener(final CBlock block) {
		this.block = block;
	}

	@Override
	final public void onClick(final View view) {
		// Saving is checked only when the block is a CBlockAddZXG with pending watchlist changes;
		// otherwise this goes back to the system page.
		if (block.m_bNeedToUpdateZXG && block instanceof CBlockAddZXG) {
			// 自选股有改动需要更新，先检查保存
			block.checkSaveZXGOperation();
		} else {
			// Only this branch navigates and clears the pressed state; the save-check branch does
			// neither here.
			block.gotoSystem();
			// Clears the pressed look, since the button stays on screen after navigation.
			view.setPressed(false);
		}
	}

}
