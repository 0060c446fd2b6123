/*
 * Dialog button handler that dismisses the dialog, reloads a system column held in the block's
 * c_block view, and, if built with requestAfter set, sends BlockManager back and requests data.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockManager;
import cn.galvizo.pad.main.R;

final class DialogDismissRefreshListener implements DialogInterface.OnClickListener {
    final CBlock block;

    private final boolean requestAfter;

    DialogDismissRefreshListener(CBlock owner, boolean requestAfter) {
        this.block = owner;
        this.requestAfter = requestAfter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            // The column reload, with argument 4096, happens only when the dialog is non-null and
            // c_block holds a CBlockSystemColumn; any other view in c_block is left alone.
            if (this.block.getViewById(R.id.c_block) instanceof CBlockSystemColumn) {
                CBlockSystemColumn column = (CBlockSystemColumn) this.block.getViewById(R.id.c_block);
                if (column != null) {
                    column.loadContent((short) 4096);
                }
            }
        }
        // This sits outside the dialog check, so it runs even when the dialog is null.
        if (this.requestAfter) {
            BlockManager.instance.goBackAndRequest();
        }
    }
}
