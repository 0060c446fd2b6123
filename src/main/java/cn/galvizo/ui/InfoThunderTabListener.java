/*
 * Replaces the goods block with a column view whose info title shows 信息地雷, info type 102, for the
 * same goods. The menu is closed and the sub title bar cleared first, and then a CBlockColumnView
 * is switched in. The title is the current block, a freshly switched block or the column view's
 * own title. Once the title has the goods and has loaded, it takes over the old block's state. The
 * old block is then torn down and the column view is added.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**
 * 信息地雷 (info type 102) — ColumnView with CBlockInfoTitle.
 */
final class InfoThunderTabListener implements View.OnClickListener {
    final CBlockGoods goods;

    InfoThunderTabListener(CBlockGoods goods) {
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
            // A current info title of another type, for example 101, is replaced by a newly
            // switched cstock_infotitle block.
            if (infoTitle.infoType != 102) {
                infoTitle = (CBlockInfoTitle) CBlockGoods.SwitchBlock(
                        R.layout.cstock_infotitle, R.id.c_block);
            }
            infoTitle.setBlockInfo(goods.m_blockBack, "信息地雷", (short) 102);
            infoTitle.m_bSocketed = false;
        } else {
            infoTitle = columnView.infoTitle;
            // Falls back to a switched-in title block only when the column view has none.
            if (infoTitle == null) {
                infoTitle = (CBlockInfoTitle) CBlockGoods.SwitchBlock(
                        R.layout.cstock_infotitle, R.id.c_block);
            }
            infoTitle.setBlockInfo(goods.m_blockBack, "信息地雷", (short) 102);
        }
        infoTitle.SetGoods(goods.m_goods);
        infoTitle.InitData();
        // State moves to the title before BeforeDelete runs on the old block.
        goods.copyStateTo(infoTitle);
        goods.BeforeDelete();
        goods.AddBlock(columnView);
    }
}
