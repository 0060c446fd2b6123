/*
 * Opens a stock grid for the clicked row. The code comes from the array given at construction and
 * the label from block.labels at the same position.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.pad.main.R;

//---------------------- ListView 的 itemClick 事件 ----------------------
final class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CBlockList block;
    private final short codes[];

    ListItemClickListener(CBlockList list, short itemCodes[]) {
        block = list;
        codes = itemCodes;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        CBlockGrid cbgrid = (CBlockGrid) CBlockList.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
        // Both codes and block.labels must have an entry at every row position i.
        cbgrid.setupBlockDefault(block, codes[i], block.labels[i], (short) 93);
        CBlockList.AddBlock(cbgrid);
    }
}
