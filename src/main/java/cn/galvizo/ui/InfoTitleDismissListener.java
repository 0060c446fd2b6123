/*
 * Click handler that closes mInfoTitleContent if it is currently showing and otherwise does
 * nothing; it expects that field to be non-null.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTitleDismissListener implements View.OnClickListener {
    final CBlock block;

    InfoTitleDismissListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void onClick(View v) {
        if (this.block.mInfoTitleContent.isShowing()) {
            this.block.mInfoTitleContent.dismiss();
        }
    }
}
