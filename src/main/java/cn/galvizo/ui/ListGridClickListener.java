/*
 * Opens a stock grid of type 11, with this list block as its back block, on click. It is pushed
 * with AddBlock before its subtitle bar and content are set.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

//行情按钮点击事件
final class ListGridClickListener implements android.view.View.OnClickListener {
    final CBlockList block;

    ListGridClickListener(CBlockList list) {
        block = list;
    }

    @Override
    public final void onClick(View view) {
        CBlockGrid b = (CBlockGrid) CBlockList.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
        b.setupBlockDefault(block, (short) 11, "", (short) 0);
        b.setOrientation(1);
        CBlockList.AddBlock(b);
        b.SetSubTitleBar();
        b.SetContentView();
    }
}
