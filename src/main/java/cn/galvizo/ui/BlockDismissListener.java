/*
 * Dialog button handler that clears the static CBlock.m_bdialogIsShow flag, dismisses the dialog
 * and then calls CStock.exitApp; the stored block is never read.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.pad.CStock;

final class BlockDismissListener implements DialogInterface.OnClickListener
{
    final CBlock block;
    
    BlockDismissListener(CBlock cblock)
    {
        super();
        block = cblock;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        CBlock.m_bdialogIsShow = false;
        dialoginterface.dismiss();
        CStock.exitApp();
    }
}
