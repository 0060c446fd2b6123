/*
 * Covers the quick-buy route from a stock pager into trading. Opening 000002 from the home block,
 * the test waits for a nonzero last price and taps 快速买入. That switches to CTrade, whose login page
 * needs account 10001. After login the quick-buy dialog must appear on page 11101. A marketable
 * limit buy of 100 is confirmed, and the broker book must show the extra shares with the newest
 * order for 000002.
 */
package com.alnozo.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;
import com.alnozo.trade.main.CTrade;

import cn.galvizo.pad.AppRun;
import cn.galvizo.ui.CBlock;
import stubs.trade.BookView;

/** 快速买入 on the stock pager → trade login → the quick-buy dialog for that stock → a confirmed buy the broker books. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class QuickTradeTest {
	@Test
	public void quickBuyFromStockPage() throws Exception {
		AppRun app = TradeRun.start();
		CBlock home = TradeRun.phoneLogin(app);
		home.OnInput("000002");
		CBlockPager pager = app.until(CBlockPager.class, 8000);
		// The quick-buy view is tapped only once the pager holds a last price, so the trade side
		// receives a priced stock.
		app.until("quote", 8000, () -> pager.GetGoods().lastPrice != 0);
		app.tap((View) TradeRun.field(pager, "quickBuyView"));
		app.until(CTrade.class, 5000);
		app.until("trade login page", 15000, () -> TradeRun.page() == 0);
		// settle lets the login page finish its layout before its fields are typed.
		TradeRun.settle(app);
		TradeRun.type(1002, "10001");
		TradeRun.type(1003, "123456");
		app.tap(TradeRun.button(1004));
		app.untilTitle("快速买入", 15000);
		app.run(1500);
		app.screenshot("quick-buy");
		assertEquals(11101, TradeRun.page());
		BookView book = new BookView();
		// Holdings are read only now, after login, so the check below measures this buy alone.
		long held = book.shares("10001", "000002");
		// a limit a little over the last price: marketable, so it fills at once
		TradeRun.type(2102, new java.math.BigDecimal(String.valueOf(book.info("000002").get(8107))).add(new java.math.BigDecimal("0.05")).toPlainString());
		TradeRun.type(2103, "100");
		app.tap(TradeRun.button(2104));
		app.tap(app.untilTitle("委托确认", 5000).getButton(AlertDialog.BUTTON_POSITIVE));
		app.until("bought", 10000, () -> book.shares("10001", "000002") == held + 100);
		// orders("10001") - 1 is the index of the newest order, and its element 1 holds the stock
		// code.
		assertEquals("000002", book.order("10001", book.orders("10001") - 1)[1]);
	}
}
