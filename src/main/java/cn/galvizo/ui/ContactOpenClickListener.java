/*
 * Dialog button handler that clears the static CBlock.m_bdialogIsShow flag and adds the contact
 * page through CBlock.AddBlock.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.pad.main.R;

final class ContactOpenClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    ContactOpenClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlock.m_bdialogIsShow = false;
        // The cast throws if switching to cstock_contact does not yield a CBlockRecommend.
        CBlock.AddBlock((CBlockRecommend) CBlock.SwitchBlock(R.layout.cstock_contact, R.id.c_block));
    }
}
