/*
 * On click, stores the bkjc drawable id in currentTab before showBoardList runs, then marks the
 * clicked view as the selected tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.pad.main.R;

/**
 * 选中 bkjc 标签并刷新列表
 */
final class ResetBackgroundClickListener implements OnClickListener {
	final CBlockList owner;

	ResetBackgroundClickListener(final CBlockList owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.currentTab = R.drawable.bkjc;
		owner.showBoardList();
		owner.m_SubTitleBar.selectTab(v);
	}
}
