package cn.galvizo.ui;

import android.view.View;

/**
 * Shows the system-function list (系统功能) and returns focus to the button.
 */
final class RecommendListClickListener implements View.OnClickListener {
	final CBlockRecommend recommend;

	RecommendListClickListener(CBlockRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View view) {
		this.recommend.createBlockList().showAccountList();
		view.requestFocus();
	}
}
