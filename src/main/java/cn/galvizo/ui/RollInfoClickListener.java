/*
 * Click handler on the scrolling roll-info text that shows the article at CBlock.m_nRollInfoId in
 * a multi-stock window.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.data.Article;

final class RollInfoClickListener implements View.OnClickListener {
    final CBlock block;

    RollInfoClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(View v) {
        // Acts only when the index lies inside the shared list (with size 3, only 0 to 2), the
        // CScrollTextView's finished flag is set, and, for a CBlockAddZXG block,
        // checkSaveZXGOperation returns false; v must be a CScrollTextView or the cast throws.
        if (CBlock.m_vRollInfo != null && CBlock.m_vRollInfo.size() != 0 && CBlock.m_nRollInfoId < CBlock.m_vRollInfo.size() && CBlock.m_nRollInfoId >= 0 && ((CScrollTextView) v).finished && !((this.block instanceof CBlockAddZXG) && this.block.checkSaveZXGOperation())) {
            Article article = (Article) CBlock.m_vRollInfo.elementAt(CBlock.m_nRollInfoId);
            this.block.showMultiStockWinbyData(v, article);
        }
    }
}
