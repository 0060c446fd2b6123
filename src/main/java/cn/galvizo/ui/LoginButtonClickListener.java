/*
 * Handles the login form's buttons. OK validates the account and the password, stores them in
 * AppConfig, resets the relogin counters and calls CBlockLogin.handleLogin. Cancel returns home.
 * An empty account is a guest login keyed by CStock.instance.getImei().
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;

/**
 * 处理按下 确定 按钮
 */
final class LoginButtonClickListener implements OnClickListener {
	final CBlockLogin owner;

	LoginButtonClickListener(final CBlockLogin owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		String account;
		int accountLength;

		if (v.equals(owner.okButton)) {

			CBlockLogin.testCounter = 0;
			account = owner.accountInput.getText().toString().trim();
			accountLength = account.length();
			// Lengths 1 to 10 get an alert, while 0 and 11 go on; a length above 11 matches
			// neither branch, so the click ends silently.
			if (accountLength < 11 && accountLength > 0) {
				String owner_text = "您输入的手机号有错误，请重新输入。";
				String button_text = "确定";
				owner.ShowAlert("温馨提示", owner_text, button_text);
				return;
			}
			if (accountLength == 11 || accountLength == 0) {

				if (accountLength == 11) {
					// An empty password gets an alert and 1 to 5 characters get a toast; this
					// check uses the untrimmed text.
					if (owner.passwordInput.getText().toString().length() == 0) {
						String owner_text = "您输入的密码为空，请重新输入。";
						String button_text = "确定";
						owner.ShowAlert("温馨提示", owner_text,
								button_text);
						return;
					} else if (owner.passwordInput.getText().toString()
							.length() < 6) {
						Toast.makeText(owner.getContext(),
								"您输入的密码少于6位，请重新输入。", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				AppConfig.account = account;
				AppConfig.password = owner.passwordInput.getText().toString().trim();
				// An empty account becomes a guest with loginType 0.
				if (AppConfig.account.length() == 0) {
					AppConfig.guestId = CStock.instance.getImei();
					AppConfig.loginType = 0;
				} else if (AppConfig.loginType == 0) {
					// Moving from guest to an account calls resetLogin, then writes the account
					// and password again.
					CStock.instance.resetLogin();
					AppConfig.account = account;
					AppConfig.password = owner.passwordInput.getText().toString()
							.trim();
				}

				// zxgLoaded is set true only for a guest login.
				if (accountLength == 0)
					CBlockReadZXG.zxgLoaded = true;
				else
					CBlockReadZXG.zxgLoaded = false;
				AppConfig.relogin = false;
				AppConfig.reloginCount = 0;
				if (CStock.instance != null && AppConfig.isConnected && AppConfig.relogin) {
					CStock.instance.startTrade((byte) 4, null);
					AppConfig.isOnline = false;
					AppConfig.isOffline = true;
				}

				if (BlockManager.instance.currentBlock != null)
					BlockManager.instance.currentBlock.m_bJustIO = true;
				// This check uses the trimmed password, so a guest with a short or empty password
				// stops here, after the settings above are already saved.
				if (AppConfig.password == null || AppConfig.password.length() <= 5)
					return;
				CBlockLogin.handleLogin(owner);
			}
		} else if (v.equals(owner.cancelButton)) {
			BlockManager.instance.goHome();
		}

		final EditText passwordInput = owner.passwordInput;
	}
}
