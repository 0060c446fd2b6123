/*
 * Button handler that hands every click to the owner's syncWithTrade and does nothing else.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * 自选股按钮的点击监听器。
 * 点击时调用 syncWithTrade()。
 */
final class ZxgButtonClickListener implements View.OnClickListener {
    final CBlockAddZXG owner;

    ZxgButtonClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.syncWithTrade();
    }
}
