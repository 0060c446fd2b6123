/*
 * The first test logs into trade as 10001 and checks the login flag, the session reader's account
 * and the account saved in the user_info preferences. The second taps login with empty fields,
 * then with a wrong password, then with the right password on the same form. Each test starts from
 * TradeRun.start, so no login flag or session from an earlier test carries over.
 */
package com.alnozo.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;

import cn.galvizo.pad.AppRun;

/**
 * T1/T2: 交易 on the menu bar opens CTrade; a login against the replacement trade server reaches the trade menu;
 * empty fields are refused by the form, a wrong password by the server (its text shown, the login page kept).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeLoginTest {
	@Test
	public void menuBarTradeLogsIn() throws Exception {
		AppRun app = TradeRun.start();
		CTrade trade = TradeRun.openTrade(app, TradeRun.phoneLogin(app));
		app.screenshot("trade-login");
		// the inputs' labels in the theme's colour (white on the dark page), not near-black
		assertEquals(0xFFFFFFFF, ((android.widget.TextView) TradeRun.field(TradeRun.ctrl(1002), "label")).getCurrentTextColor());
		TradeRun.type(1002, "10001");
		TradeRun.type(1003, "123456");
		app.tap(TradeRun.button(1004));
		app.until("trade menu", 15000, () -> TradeRun.page() == 100);
		app.screenshot("trade-menu");
		assertTrue(CTrade.mLoginSuccess);
		// the counter login's account: the session's and the one kept in user_info
		assertEquals("10001", com.alnozo.trade.attr.SessionHub.reader.account);
		assertEquals("10001", app.activity.getSharedPreferences("user_info", 0).getString("Account", ""));
	}

	@Test
	public void emptyFieldsThenWrongPasswordAreRefused() throws Exception {
		AppRun app = TradeRun.start();
		TradeRun.openTrade(app, TradeRun.phoneLogin(app));
		app.tap(TradeRun.button(1004));
		app.run(300);
		// With the fields empty, the form rejects the login itself: the input control's static
		// error popup shows the account message.
		assertTrue(com.alnozo.trade.ctrls.ui.EmInputCtrl.errorPopup.isShowing());
		assertEquals("请输入资金账号!", String.valueOf(((android.widget.TextView) com.alnozo.trade.ctrls.ui.EmInputCtrl.errorPopup.getContentView()).getText()));
		TradeRun.type(1002, "10002");
		TradeRun.type(1003, "654321");
		app.tap(TradeRun.button(1004));
		AlertDialog d = app.untilMessage("交易密码错误", 15000); // not the request's progress dialog before it
		// The refusal keeps page 0 with the flag false, and the typed account stays in its field,
		// so only the password is retyped below.
		assertEquals(0, TradeRun.page());
		assertFalse(CTrade.mLoginSuccess);
		// the form is still there: the right password logs in
		app.tap(d.getButton(AlertDialog.BUTTON_POSITIVE));
		TradeRun.type(1003, "888888");
		app.tap(TradeRun.button(1004));
		app.until("trade menu", 15000, () -> TradeRun.page() == 100);
		assertTrue(CTrade.mLoginSuccess);
	}
}
