/*
 * Opens a new info title block titled "操盘精灵" with code 400 on click. Its background and content
 * are set before it is pushed with AddBlock.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

//-----------------------操盘精灵点击事件----------------------------------
final class ListCaptainClickListener implements android.view.View.OnClickListener {
    final CBlockList block;

    ListCaptainClickListener(CBlockList list) {
        block = list;
    }

    @Override
    public final void onClick(View v) {
        CBlockInfoTitle cbinfotitle = (CBlockInfoTitle) CBlockList.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
        cbinfotitle.setBlockInfo(block.m_blockBack, "操盘精灵", (short) 400);
        // When the shared m_vRollInfo holds items, they seed the new block, which is marked
        // m_bSocketed and not m_bOutofTest; with none, those flags are not touched here.
        if (CBlockList.m_vRollInfo.size() > 0) {
            cbinfotitle.setInfoItems(CBlockList.m_vRollInfo);
            cbinfotitle.m_bSocketed = true;
            cbinfotitle.m_bOutofTest = false;
        }
        cbinfotitle.setBackgroundColor(AppConfig.bgColor);
        cbinfotitle.setOrientation(1);
        cbinfotitle.SetContentView();
        CBlockList.AddBlock(cbinfotitle);
    }
}
