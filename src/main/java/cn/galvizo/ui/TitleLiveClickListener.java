/*
 * Opens a new info title block titled "股市直播" with code 300, using this block's back block. It
 * draws the new block's content and pushes it with AddBlock.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

final class TitleLiveClickListener implements android.view.View.OnClickListener {
    final CBlockInfoTitle block;

    TitleLiveClickListener(CBlockInfoTitle title) {
        block = title;
    }

    @Override
    public final void onClick(View v) {
        CBlockInfoTitle cbinfotitle = (CBlockInfoTitle) CBlockInfoTitle.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
        cbinfotitle.setBlockInfo(block.m_blockBack, "股市直播", (short) 300);
        cbinfotitle.setOrientation(1);
        cbinfotitle.SetContentView();
        CBlockInfoTitle.AddBlock(cbinfotitle);
    }
}
