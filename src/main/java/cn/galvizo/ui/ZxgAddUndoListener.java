/*
 * Runs OperateZXG with operation 1 for the goods of the ZxgAddListener it was built with, and then
 * saveZXG only if that returns true. When both return true, the clicked TextView is relabelled,
 * gets the delzxg icon above its text, and is rebound to the goods' deleteSelfListener.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

/**
 * Runs OperateZXG/saveZXG with operation 1. On success the button
 * shows "删除自选" and gets the delete listener.
 */
final class ZxgAddUndoListener implements View.OnClickListener {
    final ZxgAddListener addListener;

    ZxgAddUndoListener(ZxgAddListener addListener) {
        this.addListener = addListener;
    }

    public final void onClick(View v) {
        // The menu grid is toggled to the opposite of menuShown on each click, and then the flag
        // is flipped to match. For example, false opens the grid and the flag becomes true.
        addListener.goods.toggleMenuGrid(!addListener.goods.menuShown);
        addListener.goods.menuShown = !addListener.goods.menuShown;
        addListener.goods.clearSubTitleBar();
        if (addListener.goods.OperateZXG(addListener.goods.m_goods.code, (short) 1)
                && addListener.goods.saveZXG(addListener.goods.m_goods.code,
                        (short) 1)) {
            ((TextView) v).setText("删除自选");
            Drawable img = addListener.goods.getResources().getDrawable(
                    R.drawable.delzxg);
            if (v != null)
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null,
                        img, null, null);
            ((TextView) v)
                    .setOnClickListener(addListener.goods.deleteSelfListener);
        }
    }
}
