/*
 * The Cancel button of the font dialog only dismisses it, so AppConfig is left unchanged.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class FontCancelListener implements android.content.DialogInterface.OnClickListener {
    final CBlockSystemColumn column;

    FontCancelListener(final CBlockSystemColumn blocksystemcolumn) {
        super();
        column = blocksystemcolumn;
    }

    public final void onClick(final DialogInterface dialoginterface, final int j) {
        dialoginterface.dismiss();
    }
}
