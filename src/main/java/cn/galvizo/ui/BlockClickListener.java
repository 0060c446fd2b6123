/*
 * Click handler that leaves the current page for the system page or the trade page, chosen by
 * AppConfig.isEnabled().
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.AppConfig;

/**
 * 切换到功能页面的监听器
 */
final class BlockClickListener implements OnClickListener {
	final CBlock block;

	BlockClickListener(final CBlock block) {
		this.block = block;
	}

	@Override
	public final void onClick(View v) {
		// 添加自选股操作中 不让点击
		if ((block instanceof CBlockAddZXG)
				&& ((CBlockAddZXG) block).checkSaveZXGOperation())
			return;
		// 如果已经选中交易按钮，则不响应点击切换功能页面
		if (block.m_rlJY.isSelected())
			return;
		// 根据交易状态切换到系统页面或交易页面
		if (!AppConfig.isEnabled())
			block.mainPageToSystemPage();
		else
			block.goToTrade();

		// Clears the pressed state so the view does not stay drawn as pressed after switching.
		v.setPressed(false);
	}
}
