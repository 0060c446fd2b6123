/*
 * Tests two things on the stock pager: the 自选 toggle and the 多股同列 comparison popup. openStock
 * waits for the session, then sends a CStock intent with id "44" and a stock code straight to the
 * running activity and returns the pager it opens. The comparison test types pinyin initials into
 * the popup's search and picks the second hit. It waits for that stock's small quote, then opens
 * 日线 and checks the chart of each stock through StockPagerTest.bandBelowPrices.
 */
package com.alnozo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

import stubs.quote.StockView;

/** Add/remove the stock from its page; two-stock comparison with its code search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class MultiStockTest {

	/**
	 * Waiting for the menu and the session first ensures the intent reaches an activity that can
	 * load quotes; app.run(500) lets the pager draw before it is returned.
	 */
	static CBlockPager openStock(AppRun app, String code) throws Exception {
		app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		Intent nav = new Intent("cn.galvizo.pad.CStock");
		nav.putExtra("id", "44");
		nav.putExtra("stockcode", code);
		// newIntent hands the intent to the running activity as the system would, rather than
		// starting a new one.
		app.controller.newIntent(nav);
		CBlockPager pager = app.until(CBlockPager.class, 8000);
		app.run(500);
		return pager;
	}

	/** The page's 自选 button adds the stock to my stocks, and again removes it. */
	@Test
	public void pagerAddsAndRemovesMyStock() throws Exception {
		AppRun app = AppRun.start();
		CBlockPager pager = openStock(app, "600519");
		if (AppConfig.indexOfId(AppConfig.favoriteStocks, 600519) >= 0) // statics outlive a test
			AppConfig.favoriteStocks.removeElementAt(AppConfig.indexOfId(AppConfig.favoriteStocks, 600519));
		// One tap adds the stock when absent and removes it when present, which is why the same
		// view is tapped twice.
		app.tap(pager.findViewById(R.id.goods_addLayout));
		int at = AppConfig.indexOfId(AppConfig.favoriteStocks, 600519);
		// The label comes from the stock's name, so a wrong index or an entry without a name fails
		// here.
		assertEquals("贵州茅台", ((MenuOption) AppConfig.favoriteStocks.elementAt(at)).label);
		app.untilMessage("添加自选成功", 5000);
		app.tap(pager.findViewById(R.id.goods_addLayout));
		assertEquals(-1, AppConfig.indexOfId(AppConfig.favoriteStocks, 600519));
		app.untilMessage("删除自选成功", 5000);
	}

	/** 多股同列 finds a second stock by pinyin initials and charts it beside the first. */
	@Test
	public void compareTwoStocksWithCodeSearch() throws Exception {
		AppRun app = AppRun.start();
		LocalServers.quote.setMarketTime(103000);
		CBlockPager pager = openStock(app, "600519");
		app.tap(pager.findViewById(R.id.gg_tv_multistock));
		Field f = CBlockPager.class.getDeclaredField("multiStockPopup");
		f.setAccessible(true);
		PopupWindow popup = (PopupWindow) f.get(pager);
		android.view.View root = popup.getContentView();
		((EditText) root.findViewById(R.id.edt_simplesearch_input)).setText("ZG");
		ListView hits = (ListView) root.findViewById(R.id.edt_simplesearch_lv);
		// The hits arrive from the server, so the adapter count is polled rather than read at
		// once.
		app.until("hits", 8000, () -> hits.getAdapter().getCount() > 0);
		CBlockSimpleSearch search = (CBlockSimpleSearch) root.findViewById(R.id.block_multistock_simplesearch);
		// the long reply form: each hit with its full name and market
		assertEquals(4, search.stocks.length);
		assertEquals("中国平安", search.stocks[1].label);
		assertEquals("中国平安", search.stocks[1].fullName);
		assertEquals("上海", search.stocks[1].market);
		assertEquals("中国平安", ((Map<?, ?>) hits.getAdapter().getItem(1)).get("Item_StockName"));

		// performItemClick with position and id 1 chooses the second hit without needing a
		// laid-out row view.
		hits.performItemClick(null, 1, 1);
		TextView name1 = (TextView) root.findViewById(R.id.cur_smallquote1).findViewById(R.id.tv_smallquote_stockname);
		TextView price1 = (TextView) root.findViewById(R.id.cur_smallquote1).findViewById(R.id.tv_smallquote_price);
		app.until("second stock's quote", 8000, () -> "中国平安".equals(name1.getText().toString())
				&& !"0.00".equals(price1.getText().toString()));
		// The expected text is derived from the stub server's quote for 601318, formatted as the
		// page does.
		assertEquals(price((int) new StockView(601318).quote()[0]), price1.getText().toString());
		TextView name2 = (TextView) root.findViewById(R.id.cur_smallquote2).findViewById(R.id.tv_smallquote_stockname);
		// The second small quote still shows the stock the pager was opened with.
		assertEquals("贵州茅台", name2.getText().toString());

		// 日线: each stock's K-line gives VOL a band of its own below the candles
		app.tap(AppRun.viewWithText(root, "日线"));
		CBlockMultiStockGroup group = (CBlockMultiStockGroup) root.findViewById(R.id.layout_main);
		for (CBlockPicHis his : new CBlockPicHis[] { group.picHis1, group.picHis2 }) {
			cn.galvizo.ctrl.CTrlPichisArea chart = (cn.galvizo.ctrl.CTrlPichisArea) his.getChartArea();
			app.until("K-line bars", 8000, () -> chart.getItems().size() > 0);
			StockPagerTest.bandBelowPrices(chart);
		}
	}

	/**
	 * Turns an integer price in thousandths into two decimals by truncating: 12345 gives "12.34".
	 */
	private static String price(int last) {
		return String.format("%d.%02d", last / 1000, (last % 1000) / 10);
	}
}
