/*
 * On click, builds a two-level selection from the CBlockLenovo's tree items: a list of group
 * titles and, for each group, a list of BlockItems made from its child nodes. Both lists go to the
 * block's gridColumn together with the two indexes fixed at construction. The listener then
 * initialises gridColumn and requests its data, and finally shows and opens the drawer.
 */
package com.alnozo.ui;

import android.view.View;

import cn.galvizo.data.BlockItem;
import cn.galvizo.data.TreeNode;

import java.util.ArrayList;
import java.util.List;

final class LenovoSelectClickListener implements View.OnClickListener
{

    public final void onClick(View view)
    {
        ArrayList arraylist = new ArrayList();
        List list1 = new ArrayList();
        int i = block.items.size();
        for(int j = 0; j < i; j++)
        {
            TreeNode treenode = (TreeNode)block.items.elementAt(j);
            // Null or childless nodes add neither a title nor a child list, so the two lists stay
            // aligned by index.
            if(treenode == null || treenode.children == null)
                continue;
            arraylist.add(treenode.text);
            TreeNode atreenode[] = treenode.children;
            int k = atreenode.length;
            ArrayList arraylist1 = new ArrayList();
            for(int l = 0; l < k; l++)
            {
                TreeNode treenode1 = atreenode[l];
                // nodes that are not expanded are passed with a negated id
                short word0;
                if(treenode1.expanded)
                    word0 = treenode1.id;
                else
                    word0 = (short)(-treenode1.id);
                // For example, a collapsed child with id 7 is added with id -7; the two trailing
                // shorts are always zero.
                arraylist1.add(new BlockItem(treenode1.text, word0, (short)0, (short)0));
            }

            list1.add(arraylist1);
        }

        // 0 is View.VISIBLE, so the drawer is shown before gridColumn is rebound and refreshed.
        block.drawer.setVisibility(0);
        block.gridColumn.bindSelected(block.m_blockBack, arraylist, list1, index1, index2);
        block.gridColumn.InitBlock();
        block.gridColumn.RequestData();
        // open is called only if the drawer is closed, so a second tap refreshes the grid without
        // reopening the drawer.
        if(!block.drawer.isOpened())
            block.drawer.open();
    }

    final CBlockLenovo block;
    private final int index1;
    private final int index2;

    LenovoSelectClickListener(CBlockLenovo cblenovo, int i, int j)
    {
        super();
        block = cblenovo;
        index1 = i;
        index2 = j;
    }
}
