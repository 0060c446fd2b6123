/*
 * Covers two ways a trade session ends. The menu's 退出交易, once confirmed, returns to page 0 with
 * the login flag off, no session reader, and the account field still showing the account. Idling
 * on the main looper past the lock time also returns to page 0 by itself.
 */
package com.alnozo.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;

import cn.galvizo.pad.AppRun;

/**
 * T7: 退出交易 in the trade menu asks, then logs out (CTrade.ExitTradeApp): back on the trade login page, no session,
 * the account saved at login offered; left idle for the lock time (600 s) the trade menu locks back to the login page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeExitTest {
	@Test
	public void exitLogsOutToLoginPage() throws Exception {
		AppRun app = TradeRun.start();
		TradeRun.login(app, "10001", "123456");
		TradeRun.menu(app, "退出交易");
		app.tap(app.untilTitle("您确认要退出在线交易？", 5000).getButton(AlertDialog.BUTTON_POSITIVE));
		app.until("trade login page", 5000, () -> TradeRun.page() == 0);
		assertFalse(CTrade.mLoginSuccess);
		assertNull(com.alnozo.trade.attr.SessionHub.reader);
		assertEquals("10001", String.valueOf(((android.widget.EditText) TradeRun.find(TradeRun.ctrl(1002), android.widget.EditText.class)).getText()));
	}

	@Test
	public void idleLocksToLoginPage() throws Exception {
		AppRun app = TradeRun.start();
		TradeRun.login(app, "10002", "888888");
		// Idles the main looper for 590 s, just under the 600 s lock, so the assertion shows the
		// menu is still up before the limit.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(590));
		assertEquals(100, TradeRun.page());
		// Another 20 s brings the idle total to 610 s, past the lock, after which the page is
		// expected to fall back to 0.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
		app.until("trade login page", 5000, () -> TradeRun.page() == 0);
		assertFalse(CTrade.mLoginSuccess);
	}
}
