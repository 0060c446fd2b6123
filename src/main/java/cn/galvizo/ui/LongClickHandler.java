/*
 * Forwards a long click on the view to CBlockPicCur.onKeyDown with key code 0 and no event, and
 * returns true so the long click counts as handled.
 */
package cn.galvizo.ui;

import android.view.View;

public final class LongClickHandler implements android.view.View.OnLongClickListener {
    final CBlockPicCur chart;

    protected LongClickHandler(CBlockPicCur cur) {
        chart = cur;
    }

    @Override
    public final boolean onLongClick(View view) {
        chart.onKeyDown(0, null);
        return true;
    }
}
