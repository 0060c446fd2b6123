/*
 * Click handler that dismisses the block's mInfoTitleContent only while it is showing; a null
 * mInfoTitleContent makes this throw.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTitleCloseListener implements View.OnClickListener {
    final CBlock block;

    InfoTitleCloseListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(View v) {
        if (this.block.mInfoTitleContent.isShowing()) {
            this.block.mInfoTitleContent.dismiss();
        }
    }
}
