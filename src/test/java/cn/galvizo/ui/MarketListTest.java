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
		app.run(1500);
		CBlockGrid grid = rowsShown(app);
		assertEquals(CBlockGrid.SELF_STYLE, grid.mStyle);
		assertEquals(20, grid.mSortId);
		List<Object> ranked = serverRanked(0, 20);
		for (int i = 0; i < ranked.size(); i++)
			assertEquals(field(ranked.get(i), "id"), grid.mRows[i].code);
		assertTrue(grid.mRows[0].dailyBuy >= grid.mRows[grid.mRows.length - 1].dailyBuy);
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
