/*
 * Runnable that handles a password-change reply: it dismisses progress, and on result code 0
 * stores the new password in AppConfig, clears the three fields and saves settings.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

final class ChangePwdResultTask implements Runnable {
	
	final CBlockChangePwd block;
	private final short resultCode;
	private final String title;
	private final String message;
	ChangePwdResultTask(CBlockChangePwd b, short s, String s1, String s2) {
		block = b;
		resultCode = s;
		title = s1;
		message = s2;
	}
	public final void run(){
		block.dismissPro(false);
		if (resultCode == 0) {
			if (block.newValueEdit.getText() != null)
				AppConfig.password = block.newValueEdit.getText().toString()
						.trim();
	
			if (block.oldValueEdit != null)
				block.oldValueEdit.setText("");
			if (block.newValueEdit != null)
				block.newValueEdit.setText("");
			if (block.renewValueEdit != null)
				block.renewValueEdit.setText("");
			// The dirty flag is set before saveSettingsQuietly is called; a nonzero code skips all
			// of this and only shows the alert.
			AppConfig.settingsDirty = true;
			CStock.instance.saveSettingsQuietly();
		}
		block.ShowAlert(title, message, "\u786E\u5B9A");
	}
	
}
