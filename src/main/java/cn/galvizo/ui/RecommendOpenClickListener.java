/*
 * Click handler for the recommend tab. Users of type 0 get a tip explaining the referral feature
 * and that registration is required. All other users get a new CBlockRecommend built on the
 * current back block.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

final class RecommendOpenClickListener implements View.OnClickListener {
    final CBlockRecommend recommend;

    RecommendOpenClickListener(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override
    public final void onClick(View v) {
        if (AppConfig.userType == 0) {
            this.recommend.OperationTip(null, 1, "通过推荐好友功能，您可将软件推荐给好友使用，被推荐者注册并登陆后，可获积分奖励。\n"
                    + "推荐的朋友越多，使用的次数越多，获得的积分也就越多！积分还能在操盘手网站上兑换各类奖品，使用本功能需先进行注册。", ((short) 1), "");
        } else {
            // The new block is switched into c_block and initialised before AddBlock; its view is
            // built afterwards, and then the clicked tab is marked selected.
            CBlockRecommend block = (CBlockRecommend) CBlockRecommend.SwitchBlock(R.layout.cstock_recommend, R.id.c_block);
            block.initViews(this.recommend.m_blockBack);
            CBlockRecommend.AddBlock(block);
            block.SetContentView();

            this.recommend.m_SubTitleBar.selectTab(v);
        }
    }
}
