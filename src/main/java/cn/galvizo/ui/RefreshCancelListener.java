/*
 * Cancel closes the refresh-interval dialog without touching AppConfig.refreshInterval, and clears
 * the button's pressed state.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

final class RefreshCancelListener implements android.view.View.OnClickListener {
    private final AlertDialog refreshDialog;
    final CBlockSystemColumn column;

    RefreshCancelListener(final CBlockSystemColumn column, AlertDialog ad) {
        super();
        this.column = column;
        this.refreshDialog = ad;
    }

    public final void onClick(final View view) {
        refreshDialog.dismiss();
        view.setPressed(false);
    }
}
