/*
 * Dialog button handler that clears the static CBlock.m_bdialogIsShow flag; when a BlockManager
 * exists it also reads the current and menu blocks into locals.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockManager;

final class DialogResetListener implements DialogInterface.OnClickListener {
    final CBlock block;

    DialogResetListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlock.m_bdialogIsShow = false;
        if (BlockManager.instance != null) {
            CBlock current = BlockManager.instance.currentBlock;
            CBlockMenu menu = BlockManager.instance.menuBlock;
        }
    }
}
