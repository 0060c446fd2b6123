/*
 * Logs into trade as account 10002 and places three buys of 600000 through the buy page. It then
 * cancels the third from the 撤单 table and checks the server's books through BookView. Order
 * numbers are looked up in BookView by index, counting from the order count before the buys,
 * because the books keep earlier tests' orders. Table rows are matched by comparing field 8115
 * with an order number and are polled until each expected state appears.
 */
package com.alnozo.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;

import java.math.BigDecimal;

import cn.galvizo.pad.AppRun;
import stubs.trade.BookView;

/** T4: 撤单 cancels the order of the row tapped (3009); 可撤委托 (4006) and 当日成交 (4005) then show the server's books. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeCancelTest {
	@Test
	public void cancelTappedOrderThenOpenOrdersAndFills() throws Exception {
		AppRun app = TradeRun.start();
		TradeRun.login(app, "10002", "888888");
		BookView book = new BookView();
		// The value BookView gives under 8107 for 600000 becomes last, and the buy prices are set
		// relative to it. Example: if last is 7.50, the buys are at 7.55, 7.10 and 7.00.
		BigDecimal last = new BigDecimal(String.valueOf(book.info("600000").get(8107)));
		int first = book.orders("10002"); // the books outlive a test (one server per JVM)
		// one marketable buy (fills at once), two below the market (stay open)
		buy(app, book, last.add(new BigDecimal("0.05")));
		buy(app, book, last.subtract(new BigDecimal("0.40")));
		buy(app, book, last.subtract(new BigDecimal("0.50")));
		// Orders are indexed from first in the order they were placed: first is the marketable
		// buy, first + 1 the one kept, first + 2 the one to cancel.
		String filled = book.order("10002", first)[0], kept = book.order("10002", first + 1)[0], cancelled = book.order("10002", first + 2)[0];
		assertEquals("已成", book.order("10002", first)[2]);

		TradeRun.menu(app, "撤单");
		// The row to cancel appearing shows that the cancel table has loaded; the kept row is then
		// checked on the same load.
		app.until("open orders to cancel", 10000, () -> TradeRun.row(3009, 8115, cancelled) != null);
		assertNotNull(TradeRun.row(3009, 8115, kept));
		app.screenshot("trade-cancel");
		// the tapped row is not the first: only its order goes (a request of every row would cancel the first)
		app.tap(rowView(TradeRun.ctrl(3009), cancelled));
		app.until("cancelled", 10000, () -> "已撤".equals(book.order("10002", first + 2)[2]));
		assertEquals("已报", book.order("10002", first + 1)[2]);
		app.tap(app.untilMessage("撤单成功，委托编号" + cancelled, 5000).getButton(AlertDialog.BUTTON_POSITIVE));
		// After the confirmation the table reloads from the server, so the cancelled row goes away
		// while the kept row stays.
		app.until("list reloaded", 10000, () -> TradeRun.row(3009, 8115, cancelled) == null);
		assertNotNull(TradeRun.row(3009, 8115, kept));

		TradeRun.menu(app, "可撤委托");
		app.until("open orders", 10000, () -> TradeRun.row(4006, 8115, kept) != null);
		assertNull(TradeRun.row(4006, 8115, cancelled));
		TradeRun.menu(app, "当日成交");
		app.until("fills", 10000, () -> TradeRun.row(4005, 8115, filled) != null);
		app.screenshot("trade-fills");
		// The fill row's field 8110 is compared with "100", the quantity every buy types.
		assertEquals("100", TradeRun.row(4005, 8115, filled).getString(8110));
		assertNull(TradeRun.row(4005, 8115, kept));
	}

	/** 买入 of 100 600000 at the price, confirmed. */
	private static void buy(AppRun app, BookView book, BigDecimal price) throws Exception {
		// The count taken before the order lets the wait below detect exactly one new order, and
		// before is then that order's index for the number shown in the message.
		int before = book.orders("10002");
		TradeRun.menu(app, "买入");
		TradeRun.type(2101, "600000");
		TradeRun.type(2102, price.toPlainString());
		TradeRun.type(2103, "100");
		app.tap(TradeRun.button(2104));
		// Two dialogs follow, first the 委托确认 confirmation and then the message naming the new
		// order number; both are dismissed so the next step starts from the page.
		app.tap(app.untilTitle("委托确认", 5000).getButton(AlertDialog.BUTTON_POSITIVE));
		app.until("ordered", 10000, () -> book.orders("10002") == before + 1);
		app.tap(app.untilMessage("委托已提交，委托编号" + book.order("10002", before)[0], 5000).getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** The row of a table that shows the text (the view its tap goes to). */
	private static View rowView(View v, String text) {
		// A row is a clickable LinearLayout that contains the text. The outer node is checked
		// before its children, so the outermost such layout is returned, and that is the view the
		// tap goes to.
		if (v instanceof android.widget.LinearLayout && v.hasOnClickListeners() && TradeRun.hasText(v, text))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View r = rowView(((android.view.ViewGroup) v).getChildAt(i), text);
				if (r != null)
					return r;
			}
		return null;
	}
}
