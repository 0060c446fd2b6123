/*
 * Dialog button handler that switches in the login page, sets the owning block as its back block,
 * and then adds it through CBlock.AddBlock.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.pad.main.R;

final class LoginOpenClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    LoginOpenClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlockLogin clb = (CBlockLogin) CBlock.SwitchBlock(R.layout.cstock_login, R.id.c_block);
        clb.setBackBlock(this.block);
        CBlock.AddBlock(clb);
    }
}
