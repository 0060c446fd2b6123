package cn.galvizo.ui;

import android.content.DialogInterface;

final class NetworkCancelClickListener implements android.content.DialogInterface.OnClickListener {
    final ConnectErrorTask networkRunnable;

    NetworkCancelClickListener(final ConnectErrorTask connecterrortask) {
        super();
        networkRunnable = connecterrortask;
    }

    /**
     * Closes without retrying; clearing the field makes the next error build a new dialog.
     */
    public final void onClick(final DialogInterface dialoginterface, final int j) {
        dialoginterface.dismiss();
        networkRunnable.column.m_NetworkDialog = null;
    }
}
