/*
 * Dialog button handler that clears the static CBlock.m_bdialogIsShow flag and asks the shared
 * BlockManager instance to go back; the stored block is never read.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockManager;

final class BlockCloseListener implements DialogInterface.OnClickListener
{
    final CBlock block;
    
    BlockCloseListener(CBlock cblock)
    {
        super();
        block = cblock;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        CBlock.m_bdialogIsShow = false;
        BlockManager.instance.goBack();
    }
}
