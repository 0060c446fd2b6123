/*
 * Opens a column grid of the block's lenovo data on a column click, carrying that column's sort
 * field and order. It flattens the block's LenovoNode list into column names and matching lists of
 * signed BlockItem values, then creates the grid through SwitchBlock and pushes it with AddBlock.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.BlockItem;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.List;

//------------------ ColumnItem 的点击事件---------------------
final class LenovoColumnClickListener implements android.view.View.OnClickListener {

    final CBlockLenovo block;
    private final int sortField;
    private final int sortType;

    LenovoColumnClickListener(CBlockLenovo lenovo, int field, int order) {
        block = lenovo;
        sortField = field;
        sortType = order;
    }

    @Override
    public final void onClick(View v) {
        // column and item grow together, so index k of column names the list at index k of item.
        List column = new ArrayList();
        List item = new ArrayList();
        int count = block.blocks.size();
        for (int i = 0; i < count; i++) {
            LenovoNode node = (LenovoNode) block.blocks.elementAt(i);
            // Null nodes and childless nodes are skipped and add neither a name nor a list.
            if (node != null && node.children != null) {
                column.add(node.name);
                LenovoNode nodes[] = node.children;
                int length = nodes.length;
                List list = new ArrayList();
                for (int j = 0; j < length; j++) {
                    LenovoNode node1 = nodes[j];
                    short w;
                    // The sign comes from positive: a value of 35 with positive false becomes -35.
                    if (node1.positive)
                        w = node1.value;
                    else
                        w = (short) -node1.value;
                    BlockItem blockitem = new BlockItem(node1.name, w, (short) 0, (short) 0);
                    list.add(blockitem);
                }
                item.add(list);
            }
        }

        CBlockGridColumn cbgridcolumn = (CBlockGridColumn) CBlockLenovo.SwitchBlock(R.layout.cstock_columngrid, R.id.c_block);
        cbgridcolumn.bindSelected(block.m_blockBack, column, item, sortField, sortType);
        cbgridcolumn.m_strBlockTitle = (new StringBuilder(String.valueOf(block.m_goods.name))).append("-板块联想").toString();
        CBlockLenovo.AddBlock(cbgridcolumn);
    }
}
