/*
 * The Cancel button of the home-page dialog only dismisses it, so AppConfig.homePage is left
 * unchanged.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class HomeCancelListener implements android.content.DialogInterface.OnClickListener {
    final CBlockSystemColumn column;

    HomeCancelListener(final CBlockSystemColumn blocksystemcolumn) {
        super();
        column = blocksystemcolumn;
    }

    public final void onClick(final DialogInterface dialoginterface, final int j) {
        dialoginterface.dismiss();
    }
}
