/*
 * Delivers the result of a password change to its screen. It closes the progress dialog. On
 * success it stores the new password, clears the three fields and saves the settings. It then
 * always shows the given alert.
 */
package com.alnozo.ui;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class PasswordChangeResultRunnable extends Object implements Runnable {
    final HYSystemChangeThePsd screen;
    /**
     * Zero means success; any other code skips the updates and only shows the alert.
     */
    private final short resultCode;
    private final String title;
    private final String message;

    PasswordChangeResultRunnable(HYSystemChangeThePsd screen, short resultCode, String title, String message) {
        this.screen = screen;
        this.resultCode = resultCode;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        if (((HYSystemChangeThePsd) this.screen).m_progress != null) {
            ((HYSystemChangeThePsd) this.screen).m_progress.dismiss();
        }

        if (this.resultCode == 0) {
            if (this.screen.newPsdEdit.getText() != null) {
                // The new password is read before the fields are cleared below; once cleared, it
                // would be lost.
                AppConfig.password = this.screen.newPsdEdit.getText().toString().trim();
            }
            if (this.screen.oldPsdEdit != null) {
                this.screen.oldPsdEdit.setText("");
            }
            if (this.screen.newPsdEdit != null) {
                this.screen.newPsdEdit.setText("");
            }
            if (this.screen.againPsdEdit != null) {
                this.screen.againPsdEdit.setText("");
            }
            AppConfig.passwordChanged = true;
            AppConfig.settingsDirty = true;
            // Saved after the password and both flags are set.
            CStock.instance.saveSettingsQuietly();
        }
        this.screen.ShowAlert(this.title, this.message, "确定");
    }

}
