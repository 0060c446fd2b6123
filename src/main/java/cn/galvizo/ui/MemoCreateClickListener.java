/*
 * Dialog button handler that creates a new CBlockMemo with the owning block's layout params, sets
 * it up with the owner, 207, 0 and an empty string, and requests its data.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class MemoCreateClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    MemoCreateClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlockMemo mb = new CBlockMemo(this.block.getContext());
        mb.setLayoutParams(this.block.getLayoutParams());
        mb.setupMemo(this.block, 207, 0, "");
        mb.RequestData();
    }
}
