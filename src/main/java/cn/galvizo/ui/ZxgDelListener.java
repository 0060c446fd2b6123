/*
 * Closes the menu if it is open and clears the sub title bar, then runs OperateZXG and saveZXG on
 * the goods code with operation 1. saveZXG runs only when OperateZXG returns true. When both
 * return true, the clicked TextView is relabelled, gets the delzxg icon above its text, and is
 * rebound to the goods' deleteSelfListener.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

/**
 * Runs OperateZXG/saveZXG with operation 1. On success the button
 * shows "删除自选" and gets the delete listener, created on first use.
 */
final class ZxgDelListener implements View.OnClickListener {
    final CBlockGoods goods;

    ZxgDelListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View v) {
        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        if (goods.OperateZXG(goods.m_goods.code, (short) 1)
                && goods.saveZXG(goods.m_goods.code, (short) 1)) {
            ((TextView) v).setText("删除自选");
            Drawable img = goods.getResources().getDrawable(R.drawable.delzxg);
            if (v != null)
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null,
                        img, null, null);
            // The ZxgDelUndoListener is created on the first success and cached in
            // deleteSelfListener, so later successes rebind the same instance.
            if (goods.deleteSelfListener != null)
                ((TextView) v).setOnClickListener(goods.deleteSelfListener);
            else
                ((TextView) v).setOnClickListener(goods.deleteSelfListener = new ZxgDelUndoListener(
                        this));
        }
    }
}
