package com.alnozo.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;

import cn.galvizo.pad.AppRun;

/** T1/T2: 交易 on the menu bar opens CTrade; a login against the replacement trade server reaches the trade menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeLoginTest {
	@Test
	public void menuBarTradeLogsIn() throws Exception {
		AppRun app = TradeRun.start();
		CTrade trade = TradeRun.openTrade(app, TradeRun.phoneLogin(app));
		app.screenshot("trade-login");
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
}
