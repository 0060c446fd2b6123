/*
 * Sends a click to the owning block's self-selected-stock view. The click is dropped when the
 * block is a CBlockAddZXG whose checkSaveZXGOperation returns true.
 */
package cn.galvizo.ui;

import android.view.View;

// ------------------- 自选股板块点击事件 ----------------------------
final class BlockZxgClickListener implements android.view.View.OnClickListener {
    final CBlock block;

    BlockZxgClickListener(CBlock owner) {
        block = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!(block instanceof CBlockAddZXG) ||
                !((CBlockAddZXG) block).checkSaveZXGOperation()) {
            block.goToZXG();
            v.setPressed(false);
        }
    }
}
