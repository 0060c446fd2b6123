/*
 * Click handler that shows help through the shared BlockManager instance, whatever the recommend
 * block's state.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;

final class RecommendHelpClickListener implements View.OnClickListener {
	final CBlockRecommend recommend;

	RecommendHelpClickListener(CBlockRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View view) {
		BlockManager.instance.showHelp();
	}
}
