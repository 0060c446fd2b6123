/*
 * Dialog button handler whose onClick does nothing, whatever dialog or button it receives.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final CBlock block;

    EmptyClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
