/*
 * Runs OperateZXG with operation 2 for the goods of the ZxgDelListener it was built with, and then
 * saveZXG only if that returns true. When both return true, the clicked TextView is relabelled,
 * gets the addzxg icon above its text, and is rebound to the goods' addSelfListener.
 */
package cn.galvizo.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

/**
 * Runs OperateZXG/saveZXG with operation 2. On success the button
 * shows "加入自选" and gets the add listener.
 */
final class ZxgDelUndoListener implements View.OnClickListener {
    final ZxgDelListener delListener;

    ZxgDelUndoListener(ZxgDelListener delListener) {
        this.delListener = delListener;
    }

    public final void onClick(View v) {
        // The menu grid is toggled to the opposite of menuShown on each click, and then the flag
        // is flipped to match. For example, true closes the grid and the flag becomes false.
        delListener.goods.toggleMenuGrid(!delListener.goods.menuShown);
        delListener.goods.menuShown = !delListener.goods.menuShown;
        delListener.goods.clearSubTitleBar();
        if (delListener.goods.OperateZXG(delListener.goods.m_goods.code, (short) 2)
                && delListener.goods.saveZXG(delListener.goods.m_goods.code,
                        (short) 2)) {
            ((TextView) v).setText("加入自选");
            Drawable img = delListener.goods.getResources().getDrawable(
                    R.drawable.addzxg);
            if (v != null)
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null,
                        img, null, null);
            ((TextView) v)
                    .setOnClickListener(delListener.goods.addSelfListener);
        }
    }
}
