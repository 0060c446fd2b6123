/*
 * Dialog button handler that passes its picture index, together with AppConfig.isSupported(), to
 * the block's OnPicCurEvent.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;

final class PicEventClickListener implements DialogInterface.OnClickListener {
    final CBlock block;
    private final int picIndex;

    PicEventClickListener(CBlock owner, int picIndex) {
        this.block = owner;
        this.picIndex = picIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An index of 0 or below fires no event.
        if (this.picIndex > 0) {
            this.block.OnPicCurEvent(this.picIndex, AppConfig.isSupported());
        }
    }
}
