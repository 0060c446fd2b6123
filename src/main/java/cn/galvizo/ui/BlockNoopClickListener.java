/*
 * View click listener whose onClick does nothing; the CBlock it receives is stored but never read.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockNoopClickListener implements View.OnClickListener
{
    final CBlock block;
    
    BlockNoopClickListener(CBlock cblock)
    {
        super();
        block = cblock;
    }

    public final void onClick(View view)
    {
    }
}
