package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;

import com.alnozo.ui.CBlockPager;

import stubs.quote.StockView;

/** J05 market list and rankings (menu bar 市场), J06 fund-flow rankings (CBlockGrid style 1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class MarketListTest {

	static CBlockMenu home(AppRun app) throws Exception {
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		return home;
	}

	static CBlockGrid rowsShown(AppRun app) throws Exception {
		app.until("grid rows", 8000, () -> AppRun.current() instanceof CBlockGrid
				&& ((CBlockGrid) AppRun.current()).mRows != null && ((CBlockGrid) AppRun.current()).mRows.length > 0);
		app.run(300);
		return (CBlockGrid) AppRun.current();
	}

	/** J05: 市场 shows 沪深Ａ股 ranked by 涨幅 as the server ranks it, with its last prices. */
	@Test
	public void marketMenuShowsServerRanking() throws Exception {
		AppRun app = AppRun.start();
		app.tap(home(app).m_rlMarket);
		CBlockGrid grid = rowsShown(app);
		assertEquals(0, grid.mGroupType);
		assertEquals(42, grid.mSortId);
		List<Object> ranked = serverRanked(0, 42);
		assertEquals(ranked.size(), grid.mRows.length);
		for (int i = 0; i < ranked.size(); i++) {
			assertEquals(field(ranked.get(i), "name"), grid.mRows[i].name);
			assertEquals(serverLast(ranked.get(i)), grid.mRows[i].lastPrice);
		}
		assertEquals(ranked.size(), grid.mListAdapter.getCount()); // one list row per stock
		// J11: a tap on the second row opens that row's stock (issue 21.1: it opened the first)
		android.widget.ListView list = grid.mListView.getRefreshListView().getRefreshableView();
		android.view.View row = null;
		for (int i = 0; row == null && i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), (String) field(ranked.get(1), "name")))
				row = list.getChildAt(i);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		CBlockPager pager = app.until(CBlockPager.class, 5000);
		assertEquals(field(ranked.get(1), "id"), pager.GetGoods().code);
	}

	/** J05: 最新 tapped twice asks for price up (-2) and the rows come back cheapest first. */
	@Test
	public void priceTappedTwiceSortsUp() throws Exception {
		AppRun app = AppRun.start();
		app.tap(home(app).m_rlMarket);
		rowsShown(app);
		app.tap(app.viewWithText("最新"));
		app.until("price down", 8000, () -> ((CBlockGrid) AppRun.current()).mSortId == 2 && rowsIn(serverRanked(0, 2)));
		app.tap(app.viewWithText("最新↓"));
		app.until("price up", 8000, () -> ((CBlockGrid) AppRun.current()).mSortId == -2 && rowsIn(serverRanked(0, -2)));
		CBlockGrid grid = (CBlockGrid) AppRun.current();
		for (int i = 1; i < grid.mRows.length; i++)
			assertTrue(grid.mRows[i - 1].lastPrice <= grid.mRows[i].lastPrice);
	}

	/**
	 * J05: the 板块, 基金 and 期货 tabs list the server's sectors, funds and futures; a future's row
	 * shows its price in the tenths the app prints futures in (issue 28.2: 327744.0 for 3277.44).
	 */
	@Test
	public void sectorFundFuturesTabsListServerData() throws Exception {
		AppRun app = AppRun.start();
		app.tap(home(app).m_rlMarket);
		rowsShown(app);
		for (String[] tab : new String[][] { { "板块", "18" }, { "基金", "17" }, { "期货", "19" } }) {
			app.tap(app.viewWithText(tab[0]));
			short group = Short.parseShort(tab[1]);
			app.until(tab[0], 8000, () -> ((CBlockGrid) AppRun.current()).mGroupType == group
					&& rowsIn(serverRanked(group, ((CBlockGrid) AppRun.current()).mSortId)));
			List<Object> ranked = serverRanked(group, ((CBlockGrid) AppRun.current()).mSortId);
			assertTrue(tab[0], ranked.size() >= 2);
			CBlockGrid grid = (CBlockGrid) AppRun.current();
			android.widget.ListView list = grid.mListView.getRefreshListView().getRefreshableView();
			for (int i = 0; i < ranked.size(); i++) {
				assertEquals(field(ranked.get(i), "name"), grid.mRows[i].name);
				if (group != 19)
					assertEquals(serverLast(ranked.get(i)), grid.mRows[i].lastPrice);
				else {
					String name = grid.mRows[i].name;
					String price = new java.math.BigDecimal(serverLast(ranked.get(i))).movePointLeft(3).setScale(1, java.math.RoundingMode.DOWN).toPlainString();
					app.until(name + " " + price, 5000, () -> {
						for (int j = 0; j < list.getChildCount(); j++)
							if (shows(list.getChildAt(j), name) && shows(list.getChildAt(j), price))
								return true;
						return false;
					});
				}
			}
		}
	}

	/** Whether the current grid shows exactly the given stocks in this order. */
	static boolean rowsIn(List<Object> ranked) throws Exception {
		CBlockGrid grid = (CBlockGrid) AppRun.current();
		if (grid.mRows == null || grid.mRows.length != ranked.size() || grid.mRows.length == 0)
			return false;
		for (int i = 0; i < ranked.size(); i++)
			if (grid.mRows[i].code != (Integer) field(ranked.get(i), "id"))
				return false;
		return true;
	}

	/** J06: the fund-flow grid's 当日净买 tab ranks by the server's net buying. */
	@Test
	public void fundFlowTabRanksByNetBuy() throws Exception {
		AppRun app = AppRun.start();
		home(app);
		// opened as CBlockList's 资金 list opens it (ItemPickListener)
		CBlockGrid flow = (CBlockGrid) CBlock.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
		flow.setupWithSource(null, (short) 0, "沪深Ａ股", (short) 20, 1);
		CBlock.AddBlock(flow);
		rowsShown(app);
		app.tap(app.viewWithText("当日净买"));
		// not the rows of the former ranking, which are there at once
		app.until("当日净买", 8000, () -> ((CBlockGrid) AppRun.current()).mSortId == 20 && rowsIn(serverRanked(0, 20)));
		CBlockGrid grid = (CBlockGrid) AppRun.current();
		assertEquals(CBlockGrid.SELF_STYLE, grid.mStyle);
		assertTrue(grid.mRows[0].dailyBuy >= grid.mRows[grid.mRows.length - 1].dailyBuy);
		// every tab ranks by its own value, shown in currency units (5日净买), days (连买榜) and lots
		Object market = field(LocalServers.quote, "market");
		for (String[] tab : new String[][] { { "5日净买", "21" }, { "连买榜", "22" }, { "增仓榜", "24" } }) {
			app.tap(app.viewWithText(tab[0]));
			short sort = Short.parseShort(tab[1]);
			app.until(tab[0], 8000, () -> ((CBlockGrid) AppRun.current()).mSortId == sort && rowsIn(serverRanked(0, sort)));
			grid = (CBlockGrid) AppRun.current();
			for (int i = 1; i < grid.mRows.length; i++)
				assertTrue(tab[0], grid.mRows[i - 1].getMetric(sort) >= grid.mRows[i].getMetric(sort));
		}
		Object top = serverRanked(0, 24).get(0);
		Class<?> stock = top.getClass();
		assertEquals(call(market, "flow", new Class<?>[] { stock, int.class, boolean.class }, top, 10, true),
				(long) grid.mRows[0].tenDayHolding);
		assertEquals(call(market, "flow", new Class<?>[] { stock, int.class, boolean.class }, top, 20, true),
				(long) grid.mRows[0].twentyDayHolding);
		assertEquals(call(market, "bigRatio", new Class<?>[] { stock }, top), grid.mRows[0].bigOrderRatio);
		assertEquals(call(market, "flow", new Class<?>[] { stock, int.class, boolean.class }, top, 5, false),
				grid.mRows[0].fiveDayNetBuy);
	}

	// ---- the server's model ------------------------------------------------------------------

	static List<Object> serverRanked(int group, int sortId) throws Exception {
		Object market = field(LocalServers.quote, "market");
		Object list = call(market, "group", new Class<?>[] { int.class }, group);
		return new ArrayList<Object>((List<?>) call(market, "ranked", new Class<?>[] { List.class, int.class }, list, sortId));
	}

	static int serverLast(Object stock) throws Exception {
		return (int) new StockView((Integer) field(stock, "id")).quote()[0];
	}

	static boolean shows(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().startsWith(text))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Object call(Object o, String name, Class<?>[] types, Object... args) throws Exception {
		Method m = o.getClass().getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(o, args);
	}
}
