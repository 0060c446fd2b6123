/*
 * Cancel handler for the login dialog: clears both dialog-shown flags so another login dialog can
 * be shown later, then dismisses this one.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;

/**
 * 回调函数类
 */

final class LoginDialogCancelListener implements DialogInterface.OnClickListener {
    final CBlock block;

    LoginDialogCancelListener(final CBlock block) {
        this.block = block;
    }

    @Override
    final public void onClick(final DialogInterface dialog, final int id) {
        CBlock.m_bdialogIsShow = false;
        AppConfig.loginDialogShown = false;
        dialog.dismiss();
    }

}
