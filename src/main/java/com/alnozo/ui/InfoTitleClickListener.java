/*
 * Click listener that asks a CBlockInfoTitle to show article details. It passes the block
 * manager's current block along with the article array, index and text captured at construction.
 */
package com.alnozo.ui;

import android.view.View;

import cn.galvizo.BlockManager;
import cn.galvizo.data.Article;

final class InfoTitleClickListener implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        // BlockManager.instance.currentBlock is read at click time, not when the listener was
        // built.
        block.showBlockInfo(BlockManager.instance.currentBlock, items, index, text);
    }

    final CBlockInfoTitle block;
    private final Article items[];
    private final int index;
    private final String text;

    InfoTitleClickListener(CBlockInfoTitle cbit, Article aarticle[], int i, String s)
    {
        super();
        block = cbit;
        items = aarticle;
        index = i;
        text = s;
    }
}
