/*
 * Click handler that runs the block's HideYmEditInput, then sets the clicked view back to not
 * pressed.
 */
package cn.galvizo.ui;

import android.view.View;

final class HideYmInputTapListener implements View.OnClickListener {
    final CBlock block;

    HideYmInputTapListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(View v) {
        this.block.HideYmEditInput();
        v.setPressed(false);
    }
}
