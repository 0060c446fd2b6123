/*
 * Grid block whose favorites-changed hook redraws BlockManager's current block rather than itself,
 * skipping the redraw when no block is current.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.BlockManager;

/**
 * 自选股网格块。
 * 继承自 CBlockGrid，自选变化时刷新 BlockManager.instance.currentBlock 的内容视图。
 */
final class ZxgGridBlock extends CBlockGrid {
    final CBlockAddZXG owner;

    ZxgGridBlock(CBlockAddZXG owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void notifyZxgChanged() {
      if (BlockManager.instance.currentBlock != null) {
        BlockManager.instance.currentBlock.SetContentView();
      }
    }
}
