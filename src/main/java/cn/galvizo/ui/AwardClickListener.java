/*
 * On click, opens a CBlockChangeAward on the award block's context. It hands the new block the
 * award block with its totalPoints and exchangeThreshold, then calls StartSocket.
 */
package cn.galvizo.ui;

import android.view.View;

final class AwardClickListener implements View.OnClickListener
{
    final CBlockQueryAward award;

    AwardClickListener(CBlockQueryAward award) {
    	super();
        this.award = award;
    }

    @Override
    public final void onClick(View view) {
        CBlockChangeAward changeAward = new CBlockChangeAward(award.getContext());
        changeAward.setAward(this.award, this.award.totalPoints, this.award.exchangeThreshold);
        changeAward.StartSocket();
    }
}
