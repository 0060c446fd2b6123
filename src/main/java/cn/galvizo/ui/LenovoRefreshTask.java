/*
 * Runnable run after lenovo data is ready: it hides the progress indicator and resets the title.
 * When the block has no parent view, it builds a column grid from the LenovoNode tree and pushes
 * it; otherwise it just redraws the block.
 */
package cn.galvizo.ui;

import cn.galvizo.data.BlockItem;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.List;

final class LenovoRefreshTask implements Runnable {
    final CBlockLenovo block;

    LenovoRefreshTask(CBlockLenovo lenovo) {
        block = lenovo;
    }

    @Override
    public final void run() {
        block.dismissPro(false);
        block.ReSetTitle();
        // A block not in a view hierarchy hands its data to a new column grid instead of drawing
        // itself.
        if (block.getParent() == null) {
            List headers = new ArrayList();
            List subHeaders = new ArrayList();
            int count = block.blocks.size();
            for (int i = 0; i < count; i++) {
                LenovoNode node = (LenovoNode) block.blocks.elementAt(i);
                // Skipping null or childless nodes keeps headers and subHeaders at matching
                // indexes.
                if (node != null && node.children != null) {
                    headers.add(node.name);
                    ArrayList subHeader = new ArrayList();
                    LenovoNode nodes[] = node.children;
                    for (LenovoNode child : nodes) {
                        short s;
                        // A value of 12 with positive false gives -12.
                        if (child.positive)
                            s = child.value;
                        else
                            s = (short) -child.value;
                        BlockItem blockitem = new BlockItem(child.name, s, (short) 0, (short) 1);
                        subHeader.add(blockitem);
                    }
                    subHeaders.add(subHeader);
                }
            }

            CBlockGridColumn cbgridcolumn = (CBlockGridColumn) CBlockLenovo.SwitchBlock(R.layout.cstock_columngrid, R.id.c_block);
            // Passes 0, 0 as the two trailing arguments, where the column click listener passes
            // its sort field and order.
            cbgridcolumn.bindData(block.m_blockBack, headers, subHeaders, 0, 0);
            cbgridcolumn.m_strBlockTitle = (new StringBuilder(String.valueOf(block.m_goods.name))).append("-板块联想").toString();
            CBlockLenovo.AddBlock(cbgridcolumn);
            return;
        } else {
            block.SetContentView();
            return;
        }
    }
}
