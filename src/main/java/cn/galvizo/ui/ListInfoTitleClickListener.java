/*
 * Opens a new info title block titled "股市直播" with code 300, using the list's back block. The block
 * is pushed with AddBlock once its content view is set.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

//----------------------------------股市直播点击事件-----------------------------------
final class ListInfoTitleClickListener implements android.view.View.OnClickListener {
    final CBlockList block;

    ListInfoTitleClickListener(CBlockList list) {
        block = list;
    }

    @Override
    public final void onClick(View v) {
        CBlockInfoTitle cbinfotitle = (CBlockInfoTitle) CBlockList.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
        cbinfotitle.setBlockInfo(block.m_blockBack, "股市直播", (short) 300);
        cbinfotitle.setOrientation(1);
        cbinfotitle.SetContentView();
        CBlockList.AddBlock(cbinfotitle);

    }
}
