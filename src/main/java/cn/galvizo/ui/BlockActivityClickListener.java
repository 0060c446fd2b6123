/*
 * Dialog button handler that dismisses the dialog and asks the owning CBlock's activity to start
 * loading data again; unlike the sibling listeners it leaves CBlock.m_bdialogIsShow unchanged.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlockActivityClickListener implements DialogInterface.OnClickListener
{
    final CBlock block;
    
    BlockActivityClickListener(CBlock cblock)
    {
        super();
        block = cblock;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        block.getActivity().startLoadData();
    }
}
