/*
 * Opens a new info title block titled "操盘精灵" with code 400 and pushes it with AddBlock, then
 * requests focus for the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

final class TitleCaptainClickListener implements android.view.View.OnClickListener {
    final CBlockInfoTitle block;

    TitleCaptainClickListener(CBlockInfoTitle title) {
        block = title;
    }

    @Override
    public final void onClick(View v) {
        CBlockInfoTitle cbinfotitle = (CBlockInfoTitle) CBlockInfoTitle.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
        cbinfotitle.setBlockInfo(block.m_blockBack, "操盘精灵", (short) 400);
        // Shared roll items, when present, are handed to the new block and mark it m_bSocketed and
        // not m_bOutofTest.
        if (CBlockInfoTitle.m_vRollInfo.size() > 0) {
            cbinfotitle.setInfoItems(CBlockInfoTitle.m_vRollInfo);
            cbinfotitle.m_bSocketed = true;
            cbinfotitle.m_bOutofTest = false;
        }
        cbinfotitle.setOrientation(1);
        cbinfotitle.SetContentView();
        CBlockInfoTitle.AddBlock(cbinfotitle);
        v.requestFocus();
    }
}
