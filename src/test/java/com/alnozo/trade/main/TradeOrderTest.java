/*
 * Drives order entry for account 10002 on stock 600000 end to end and checks the broker's book
 * behind it. BookView reads the stub broker's state directly, so the test snapshots cash and
 * holdings before it acts and compares them after. It first shows that the quantity checks stop an
 * order before the server records one, then confirms a buy of 100 and waits for the book to show
 * the fill. Finally it opens the positions and funds query pages and checks that they report the
 * same numbers as the book.
 */
package com.alnozo.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;

import cn.galvizo.pad.AppRun;
import stubs.trade.BookView;

/** T4: order entry (its quantity checks, a buy with confirmation) changes the positions and funds the query pages then show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeOrderTest {
	@Test
	public void quantityChecksThenBuyShowsInPositionsAndFunds() throws Exception {
		AppRun app = TradeRun.start();
		TradeRun.login(app, "10002", "888888");
		BookView book = new BookView();
		// Snapshots taken before any order, so later checks compare against held + 100 and a lower
		// balance rather than against fixed values.
		long cash = book.available("10002"), held = book.shares("10002", "600000");
		// a limit a little over the last price: marketable, so it fills at once (at the price then)
		String price = new java.math.BigDecimal(String.valueOf(book.info("600000").get(8107))).add(new java.math.BigDecimal("0.05")).toPlainString();
		TradeRun.type(2101, "600000");
		TradeRun.type(2102, price);
		// the lot label: its caption, then the lot (the server's lot for the code)
		assertEquals("每手股数", String.valueOf(((android.widget.TextView) TradeRun.field(TradeRun.ctrl(2106), "label")).getText()));
		assertEquals(String.valueOf(book.info("600000").get(8113)),
				String.valueOf(((android.widget.TextView) TradeRun.field(TradeRun.ctrl(2106), "value")).getText()));
		// the checks of order entry: an empty quantity, then one that is no whole number of lots
		app.tap(TradeRun.button(2104));
		// Tapping the dialog's positive button closes it, so the next typing and tap reach the
		// form and not the message.
		app.tap(app.untilMessage("委托数量不能为0，请重新输入！", 5000).getButton(AlertDialog.BUTTON_POSITIVE));
		TradeRun.type(2103, "150");
		app.tap(TradeRun.button(2104));
		app.tap(app.untilMessage("委托数量必须为100的整数倍，请重新输入！", 5000).getButton(AlertDialog.BUTTON_POSITIVE));
		// Gives any request the tap might have sent time to arrive, so a zero order count means
		// both checks stopped the order locally.
		app.run(300);
		assertEquals(0, book.orders("10002"));

		TradeRun.type(2103, "100");
		app.tap(TradeRun.button(2104));
		AlertDialog d = app.untilTitle("委托确认", 5000);
		app.screenshot("trade-confirm");
		app.tap(d.getButton(AlertDialog.BUTTON_POSITIVE));
		// Polls the book rather than the screen because the fill happens on the server side after
		// the confirmation.
		app.until("bought", 10000, () -> book.shares("10002", "600000") == held + 100);
		app.run(500);
		app.screenshot("trade-bought");

		TradeRun.menu(app, "持仓");
		app.until("positions", 10000, () -> TradeRun.rows(4003).size() > 0);
		app.screenshot("trade-positions");
		// Picks the row whose 8105 field equals the code, so other holdings of the account do not
		// affect the check.
		com.alnozo.trade.attr.DataRecord row = TradeRun.row(4003, 8105, "600000");
		assertEquals(String.valueOf(held + 100), row.getString(8108));
		TradeRun.menu(app, "资金");
		app.until("funds", 10000, () -> TradeRun.rows(4001).size() > 0);
		app.screenshot("trade-funds");
		long left = book.available("10002");
		assertTrue(left < cash);
		// The book keeps the balance in thousandths, so movePointLeft(3) turns 1234567 into
		// 1234.567. compareTo ignores scale, so "1234.5670" from the page still matches.
		assertEquals(new java.math.BigDecimal(left).movePointLeft(3).compareTo(new java.math.BigDecimal(
				((com.alnozo.trade.attr.DataRecord) TradeRun.rows(4001).get(0)).getString(8120))), 0);
	}
}
