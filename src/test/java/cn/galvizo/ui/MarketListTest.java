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

/** Market list and rankings (menu bar 市场), fund-flow rankings (CBlockGrid style 1). */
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

	/** 市场 shows 沪深Ａ股 ranked by 涨幅 as the server ranks it, with its last prices. */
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
		// A tap on the second row opens that row's stock
		android.widget.ListView list = grid.mListView.getRefreshListView().getRefreshableView();
		open(list, rowShowing(list, (String) field(ranked.get(1), "name")));
		CBlockPager pager = app.until(CBlockPager.class, 5000);
		assertEquals(field(ranked.get(1), "id"), pager.GetGoods().code);
	}

	/** 最新 tapped twice asks for price up (-2) and the rows come back cheapest first. */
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
	 * The 板块, 基金 and 期货 tabs list the server's sectors, funds and futures; a future's row
	 * shows its price in the tenths the app prints futures in.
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
					app.until(name + " " + price, 5000, () -> rowShowing(list, name) != null && shows(rowShowing(list, name), price));
				}
			}
		}
	}

	/**
	 * A future (market 4) is measured against its previous settlement, its turnover is
	 * the server's at 300 a point, and its trades carry open interest: the 期货 list, then
	 * 股指当月's page and its 明细 show the server's figures.
	 */
	@Test
	public void futuresShowServerFigures() throws Exception {
		AppRun app = AppRun.start();
		app.tap(home(app).m_rlMarket);
		rowsShown(app);
		app.tap(app.viewWithText("期货"));
		app.until("期货", 8000, () -> ((CBlockGrid) AppRun.current()).mGroupType == 19
				&& rowsIn(serverRanked(19, ((CBlockGrid) AppRun.current()).mSortId)));
		android.widget.ListView list = ((CBlockGrid) AppRun.current()).mListView.getRefreshListView().getRefreshableView();
		for (int id : new int[] { 4001212, 4001301 }) {
			StockView server = new StockView(id);
			List<String> shown = java.util.Arrays.asList(futureFigures(server));
			app.until(server.name() + " " + shown, 5000, () -> rowShowing(list, server.name()) != null
					&& texts(rowShowing(list, server.name())).containsAll(shown));
		}
		StockView server = new StockView(4001212);
		open(list, rowShowing(list, server.name()));
		CBlockPager pager = app.until(CBlockPager.class, 5000);
		long[] q = server.quote();
		String[] figures = futureFigures(server);
		Object price = field(pager, "priceArea"), diff = field(pager, "priceDiffArea");
		String pct = figures[0], change = figures[1];
		String amount = "额:" + figures[3], avg = "均:" + java.math.BigDecimal.valueOf(q[5] / q[4] / 100, 1);
		app.until("涨跌 " + change + ", 涨幅 " + pct + ", " + amount + ", " + avg, 8000, () -> {
			List<String> cells = new ArrayList<String>();
			for (CharSequence[] row : (CharSequence[][]) field(diff, "texts"))
				for (CharSequence c : row)
					cells.add(String.valueOf(c));
			return String.valueOf(field(price, "changeText")).replace("+", "").equals(change)
					&& String.valueOf(field(price, "percentText")).replace("+", "").equals(pct)
					&& cells.contains(amount) && cells.contains(avg);
		});
		// 明细, newest first: time, price, volume, and the volume plus and minus the open interest's change (开/平)
		app.tap(app.activity.findViewById(R.id.up1));
		Object bargain = app.activity.findViewById(R.id.c_flipperbargain);
		long[][] ticks = server.ticks();
		long[] newest = ticks[ticks.length - 1];
		String time = String.format("%02d:%02d:%02d", newest[0] / 10000, newest[0] / 100 % 100, newest[0] % 100);
		List<?> rows = (List<?>) field(bargain, "rows");
		app.until("明细 " + time, 8000, () -> rows.size() > 2 && time.equals(((java.util.Map<?, ?>) rows.get(0)).get("time")));
		for (int i = 0; i < 3; i++) {
			long[] t = ticks[ticks.length - 1 - i];
			long change2 = t[3] - ticks[ticks.length - 2 - i][3];
			java.util.Map<?, ?> row = (java.util.Map<?, ?>) rows.get(i);
			assertEquals(java.math.BigDecimal.valueOf(t[1] / 100, 1).toPlainString(), row.get("m_lValue"));
			assertEquals(String.valueOf(t[2]), row.get("m_amount"));
			assertEquals(String.valueOf(t[2] + change2), row.get("few"));
			assertEquals(String.valueOf(t[2] - change2), row.get("other2"));
			assertTrue(String.valueOf(row.get("time")).endsWith(String.format("%02d", t[0] % 100)));
		}
	}

	/**
	 * A future's 涨幅 (1/100 %, rounded half away from zero), 涨跌 and 前结算 (tenths) against its
	 * previous settlement, and its turnover at 300 a point, as the app prints them.
	 */
	static String[] futureFigures(StockView server) {
		long base = server.prevClose() / 100, change = server.quote()[0] / 100 - base;
		return new String[] {
				java.math.BigDecimal.valueOf(change * 100).divide(java.math.BigDecimal.valueOf(base), 2, java.math.RoundingMode.HALF_UP).toPlainString() + "%",
				java.math.BigDecimal.valueOf(change, 1).toPlainString(), java.math.BigDecimal.valueOf(base, 1).toPlainString(),
				AppConfig.formatAmount(server.quote()[5] * 3 / 10) };
	}

	/** The row of the list that shows the name, or null. */
	static android.view.View rowShowing(android.widget.ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), name))
				return list.getChildAt(i);
		return null;
	}

	/** Taps a row of the list as a finger would. */
	static void open(android.widget.ListView list, android.view.View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The texts of a view and its children, any "+" dropped. */
	static List<String> texts(android.view.View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof android.widget.TextView)
			out.add(((android.widget.TextView) v).getText().toString().replace("+", ""));
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
		return out;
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

	/** After CBlockList's 板块 tab, its 涨跌 tab's first row opens 沪深Ａ股 (group 0), not the 板块 list's first (板块全景). */
	@Test
	public void stockTabAfterBoardTabOpensTheRowsMarket() throws Exception {
		AppRun app = AppRun.start();
		home(app);
		CBlockList lists = (CBlockList) CBlock.SwitchBlock(R.layout.cstock_listview, R.id.c_block); // as createBlockList
		CBlock.AddBlock(lists);
		lists.showBoardList(); // what the 板块 tab runs
		lists.showStockList(); // then the 涨跌 tab
		app.run(300);
		open(lists.listView, lists.listView.getChildAt(0));
		assertEquals(0, rowsShown(app).mGroupType);
	}

	/** The fund-flow grid's 当日净买 tab ranks by the server's net buying. */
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
		Class<?> c = o.getClass();
		while (java.util.Arrays.stream(c.getDeclaredFields()).noneMatch(x -> x.getName().equals(name)))
			c = c.getSuperclass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Object call(Object o, String name, Class<?>[] types, Object... args) throws Exception {
		Method m = o.getClass().getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(o, args);
	}
}
