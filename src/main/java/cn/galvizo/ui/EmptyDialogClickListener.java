/*
 * Dialog button handler with an empty onClick; pressing its button changes no state.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    EmptyDialogClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
