/*
 * Closes the menu if it is open and clears the sub title bar, then runs OperateZXG and saveZXG on
 * the goods code with operation 2. saveZXG runs only when OperateZXG returns true. When both
 * return true, the clicked TextView is relabelled, gets the addzxg icon above its text, and is
 * rebound to the goods' addSelfListener.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

/**
 * Runs OperateZXG/saveZXG with operation 2. On success the button
 * shows "加入自选" and gets the add listener, created on first use.
 */
final class ZxgAddListener implements View.OnClickListener {
    final CBlockGoods goods;

    ZxgAddListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View v) {
        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        if (goods.OperateZXG(goods.m_goods.code, (short) 2)
                && goods.saveZXG(goods.m_goods.code, (short) 2)) {
            ((TextView) v).setText("加入自选");
            Drawable img = goods.getResources().getDrawable(R.drawable.addzxg);
            if (v != null)
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null,
                        img, null, null);
            // The ZxgAddUndoListener is created on the first success and cached in
            // addSelfListener, so later successes rebind the same instance.
            if (goods.addSelfListener != null)
                ((TextView) v).setOnClickListener(goods.addSelfListener);
            else
                ((TextView) v).setOnClickListener(goods.addSelfListener = new ZxgAddUndoListener(
                        this));
        }
    }
}
