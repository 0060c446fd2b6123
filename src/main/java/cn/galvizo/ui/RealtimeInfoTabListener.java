/*
 * Replaces the goods block with a column view whose info title shows 即时信息, info type 101, for the
 * same goods. The menu is closed and the sub title bar cleared first, and then a CBlockColumnView
 * is switched in. The title is the current block, a freshly switched block or the column view's
 * own title. Once the title has the goods and has loaded, it takes over the old block's state. The
 * old block is then torn down and the column view is added.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**
 * 即时信息 (info type 101) — ColumnView with CBlockInfoTitle.
 */
final class RealtimeInfoTabListener implements View.OnClickListener {
    final CBlockGoods goods;

    RealtimeInfoTabListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        CBlockInfoTitle infoTitle;

        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        goods.clearSubTitleBar();
        CBlockColumnView columnView = (CBlockColumnView) CBlockGoods.SwitchBlock(
                R.layout.cstock_columnview, R.id.c_block);
        columnView.applyState(goods.m_blockBack, 0, null, null);
        columnView.initViews(true, false);
        columnView.infoTitle.showSecondRow = false;
        if (goods instanceof CBlockInfoTitle) {
            infoTitle = (CBlockInfoTitle) goods;
            // An info title already of type 101 is reused; one of type 102, for example, is
            // replaced by a newly switched block.
            if (infoTitle.infoType != 101) {
                infoTitle = (CBlockInfoTitle) CBlockGoods.SwitchBlock(
                        R.layout.cstock_infotitle, R.id.c_block);
            }
            infoTitle.setBlockInfo(goods.m_blockBack, "即时信息", (short) 101);
            infoTitle.m_bSocketed = false;
        } else {
            infoTitle = columnView.infoTitle;
            // Switches in a title block only when the column view provides none.
            if (infoTitle == null) {
                infoTitle = (CBlockInfoTitle) CBlockGoods.SwitchBlock(
                        R.layout.cstock_infotitle, R.id.c_block);
            }
            infoTitle.setBlockInfo(goods.m_blockBack, "即时信息", (short) 101);
        }
        infoTitle.SetGoods(goods.m_goods);
        infoTitle.InitData();
        // State moves to the title before BeforeDelete runs on the old block.
        goods.copyStateTo(infoTitle);
        goods.BeforeDelete();
        goods.AddBlock(columnView);
    }
}
