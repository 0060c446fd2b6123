/*
 * The steps run in a fixed order. The menu is closed and the subtitle bar cleared on the old
 * block. The tip block then gets its back target, goods and data, and the old block's state is
 * copied over. Only after that is the old block torn down and the new one added.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Switches the current goods to the tomorrow-tip block (明日提示). The tip type is taken from the
 * period packed into the thousands of GetMenuItem (0 = day line for blocks without a period).
 */
final class TomorrowTipListener implements View.OnClickListener {
    final CBlockGoods goods;

    TomorrowTipListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        CBlockTip block;

        // menuShown is flipped to false before the grid is told to hide, so the grid and the flag
        // stay in step.
        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        // Reuses the current block when it already is a tip block, else builds one with the same
        // back target.
        if (goods instanceof CBlockTip) {
            // A reused tip block gets no new layout and no second InitBlock; it is only rebound
            // below.
            block = (CBlockTip) goods;
        } else {
            block = new CBlockTip(goods.getContext());
            block.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // AddBlock lays out a block built in code without initialising it (as it does the pages
            // SwitchBlock builds): here the tip finds the frame's title bar, where ReSetTitle
            // (TipResetRunnable) puts 明日提示-<name>
            block.InitBlock();
        }
        // Example: a menu item of 12005003 gives 12005003 % 1000000 = 5003, then 5003 / 1000 = 5.
        block.bindTip(goods.m_blockBack, (short) (goods.GetMenuItem() % 1000000 / 1000));
        block.SetGoods(goods.m_goods);
        block.InitData();
        goods.copyStateTo(block);
        goods.BeforeDelete();
        goods.AddBlock(block);
    }
}
