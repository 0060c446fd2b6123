/*
 * Replaces the goods block with a column view whose info title shows 个股新闻, info type 500, for the
 * same goods. A CBlockColumnView is switched in first. The info title is the goods block itself
 * when it is a CBlockInfoTitle that passes the type check; otherwise it is a freshly switched one
 * or the column view's own title. Once the title has the goods and has loaded its data, the old
 * block's state is copied to it. The old block is then torn down and reset before the column view
 * is added.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

/**
 * 个股新闻 (info type 500) — ColumnView with CBlockInfoTitle.
 */
final class InfoNewsTabListener implements View.OnClickListener {
    final CBlockGoods goods;

    InfoNewsTabListener(CBlockGoods goods) {
        this.goods = goods;
    }

    public final void onClick(View unused) {
        CBlockInfoTitle infoTitle;

        if (goods.menuShown) {
            goods.menuShown = !goods.menuShown;
            goods.toggleMenuGrid(goods.menuShown);
        }
        CBlockColumnView columnView = (CBlockColumnView) CBlockGoods.SwitchBlock(
                R.layout.cstock_columnview, R.id.c_block);
        columnView.applyState(goods.m_blockBack, 0, null, null);
        columnView.initViews(false, false);
        // Hides the second row of the column view's title.
        columnView.infoTitle.showSecondRow = false;
        if (goods instanceof CBlockInfoTitle) {
            infoTitle = (CBlockInfoTitle) goods;
            if (infoTitle.infoType != 101) {
                infoTitle = (CBlockInfoTitle) CBlockGoods.SwitchBlock(
                        R.layout.cstock_infotitle, R.id.c_block);
            }
            infoTitle.setBlockInfo(goods.m_blockBack, "个股新闻", (short) 500);
            // m_bSocketed is cleared only on the branch where the goods block is an info title.
            infoTitle.m_bSocketed = false;
        } else {
            infoTitle = columnView.infoTitle;
            if (infoTitle == null) {
                infoTitle = (CBlockInfoTitle) CBlockGoods.SwitchBlock(
                        R.layout.cstock_infotitle, R.id.c_block);
            }
            infoTitle.setBlockInfo(goods.m_blockBack, "个股新闻", (short) 500);
        }
        infoTitle.SetGoods(goods.m_goods);
        infoTitle.InitData();
        // Copying state has to come before BeforeDelete and ReSetData, which act on the old block.
        goods.copyStateTo(infoTitle);
        goods.BeforeDelete();
        goods.ReSetData();
        goods.AddBlock(columnView);
    }
}
