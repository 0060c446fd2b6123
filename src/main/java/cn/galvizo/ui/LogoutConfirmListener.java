/*
 * Confirms logout: clears the stored user name, session, type, right and data, marks login as
 * needed, resets CStock's login and reconnects.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final CBlock block;

    LogoutConfirmListener(final CBlock block) {
        this.block = block;
    }

    @Override
    final public void onClick(final DialogInterface dialog, final int id) {
        CBlock.m_bdialogIsShow = false;

        // 清除登录状态后重新连接
        dialog.dismiss();
        AppConfig.userName = "";
        AppConfig.sessionActive = false;
        AppConfig.userType = 0;
        AppConfig.userRight = 0;
        CBlock.testCounter = 0;
        AppConfig.userData.clear();
        AppConfig.needLogin = true;
        CStock.instance.resetLogin();
        // Reconnecting comes last so the new connection starts from the cleared, needs-login
        // state.
        block.StartSocket();
    }

}
