/*
 * Opens a stock grid for the stored block type and name on click, with the lenovo block's back
 * block as its parent.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

//---------------- GridItem的点击事件---------------------------
final class LenovoGridClickListener implements android.view.View.OnClickListener {
    final CBlockLenovo block;
    private final String name;
    private final short type;

    LenovoGridClickListener(CBlockLenovo lenovo, short blockType, String blockName) {
        block = lenovo;
        type = blockType;
        name = blockName;
    }

    @Override
    public final void onClick(View v) {
        // type is a short, so this holds only at 32767, and such items open nothing.
        if (type >= '\u7FFF')
            return;
        CBlockGrid cbgrid = (CBlockGrid) CBlockLenovo.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
        cbgrid.setupBlockDefault(block.m_blockBack, type, name, (short) 42);
        CBlockLenovo.AddBlock(cbgrid);
    }
}
