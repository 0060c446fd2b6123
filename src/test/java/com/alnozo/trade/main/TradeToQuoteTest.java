/*
 * Checks that the 行情 button in the trade screen's pad menu leaves trading for the quote screens.
 * The tap is expected to start the cn.galvizo.pad.CStock action with id "91". Robolectric only
 * records the started intent, so the test feeds it back to the running activity and waits for a
 * market grid with rows.
 */
package com.alnozo.trade.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;
import com.alnozo.trade.ctrls.ui.EmClassPadMenu;

import cn.galvizo.pad.AppRun;
import cn.galvizo.ui.CBlockGrid;

/** T6: the trade menu's 行情 (pad_menubar, EmClassPadMenu) goes back to the quote screens through the cn.galvizo.pad.CStock action and its id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeToQuoteTest {
	@Test
	public void padMenuMarketOpensMarketScreen() throws Exception {
		AppRun app = TradeRun.start();
		TradeRun.login(app, "10001", "123456");
		TradeRun.menu(app, "行情");
		// The menu is looked up by class inside CTrade.m_mainCtrl after 行情 is chosen, because it
		// is built into the trade view rather than held in a field of the test.
		EmClassPadMenu menu = (EmClassPadMenu) TradeRun.find(CTrade.m_mainCtrl, EmClassPadMenu.class);
		app.screenshot("trade-padmenu");
		app.tap((View) TradeRun.field(menu, "marketButton"));
		// getNextStartedActivity returns the most recent intent the activity started and has not
		// yet been read.
		Intent nav = shadowOf(app.activity).getNextStartedActivity();
		assertEquals("cn.galvizo.pad.CStock", nav.getAction());
		assertEquals("91", nav.getStringExtra("id"));
		app.controller.newIntent(nav); // as the system hands it to the running (singleTop) CStock
		app.until(CBlockGrid.class, 5000);
		// A grid with a null or empty mRows means the quote reply has not been applied yet, so
		// both conditions are needed.
		app.until("market rows", 8000, () -> ((CBlockGrid) AppRun.current()).mRows != null
				&& ((CBlockGrid) AppRun.current()).mRows.length > 0);
		app.run(500);
		app.screenshot("trade-back-to-market");
	}
}
