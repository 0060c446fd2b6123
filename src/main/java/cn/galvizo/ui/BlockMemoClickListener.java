/*
 * Dialog button handler that clears the static CBlock.m_bdialogIsShow flag and opens a CBlockMemo
 * built from the block's context and layout parameters, set up against this block, then asked to
 * request its data.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlockMemoClickListener implements DialogInterface.OnClickListener
{
    final CBlock block;
    
    BlockMemoClickListener(CBlock cblock)
    {
        super();
        block = cblock;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        CBlock.m_bdialogIsShow = false;
        CBlockMemo cblockmemo = new CBlockMemo(block.getContext());
        cblockmemo.setLayoutParams(block.getLayoutParams());
        cblockmemo.setupMemo(block, 207, 0, "");
        cblockmemo.RequestData();
    }
}
