/*
 * Opens a stock's pager from a home block that has a phone session, finds the stock menu's 快速买入
 * listener by reflection in the goods block, and calls it. It then logs into trade and checks that
 * the buy page 1011 shows 600000 in control 2501. Unlike TradeRun.login, which waits for page 100,
 * this path waits for page 1011, because entering trade from a stock leads to the buy page.
 */
package com.alnozo.trade.main;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;

import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.AppRun;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGoods;

/** 快速买入 of a stock's menu (CStock.startTrade) → trade login → the buy page (1011) with that stock's code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeFromQuoteTest {
	@Test
	public void stockMenuBuyOpensBuyPageWithCode() throws Exception {
		AppRun app = TradeRun.start();
		CBlock home = TradeRun.phoneLogin(app);
		// Opens the pager for 600000 as selecting that stock would; only the quote argument is
		// given, the others are null or 0.
		home.OnGoodsPager(null, new StockQuote(600000, "浦发银行"), null, 0);
		app.until(com.alnozo.ui.CBlockPager.class, 5000);
		app.run(1000);
		// The listener is called directly with a null view instead of through a tap. menuItem
		// returns null when no goods block on screen has an entry with this name.
		menuItem(app.activity.getWindow().getDecorView(), "快速买入").onClick(null);
		app.until(CTrade.class, 5000);
		app.until("trade login page", 15000, () -> TradeRun.page() == 0);
		TradeRun.settle(app);
		TradeRun.type(1002, "10001");
		TradeRun.type(1003, "123456");
		app.tap(TradeRun.button(1004));
		app.until("buy page", 15000, () -> TradeRun.page() == 1011);
		// the record reaches the page a second after the switch (initBuySell)
		app.until("the code on the buy page", 5000, () -> "600000".equals(((EditText) TradeRun.find(TradeRun.ctrl(2501), EditText.class)).getText().toString()));
		app.screenshot("trade-from-quote");
	}

	/** The listener of a stock menu item of a goods block on screen. */
	private static View.OnClickListener menuItem(View v, String name) throws Exception {
		// menuItems is a private list of maps; the entry whose item_name matches gives its
		// item_listener. The search is depth-first, so the first goods block in child order that
		// has the entry wins, and a goods block without it falls through to its children.
		if (v instanceof CBlockGoods)
			for (Object o : (java.util.List<?>) TradeRun.field(v, "menuItems"))
				if (name.equals(((java.util.Map<?, ?>) o).get("item_name")))
					return (View.OnClickListener) ((java.util.Map<?, ?>) o).get("item_listener");
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View.OnClickListener l = menuItem(((android.view.ViewGroup) v).getChildAt(i), name);
				if (l != null)
					return l;
			}
		return null;
	}
}
