/*
 * Click handler that calls the block's HideYmEditInput and then clears the pressed state of the
 * clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class HideYmInputClickListener implements View.OnClickListener {
    final CBlock block;

    HideYmInputClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(View v) {
        this.block.HideYmEditInput();
        v.setPressed(false);
    }
}
