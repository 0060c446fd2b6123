package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;
import cn.galvizo.data.StockQuote;
import stubs.quote.StockView;

/**
 * The function menu of a stock page (MENU key on the cn K-line page, opened by its intent) and
 * the cn single-stock pages it opens, each holding what the server computed for the stock:
 * 行情 (21101), 财务 (21601), 分笔 (21503), 走势 (21305), 道破天机 (21703, unpaid),
 * 板块联想 (23001).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StockMenuTest {
	static <T extends CBlock> T menu(AppRun app, String item, Class<T> page) throws Exception {
		app.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		app.run(300);
		TextView v = find(((CBlockGoods) AppRun.current()).menuGrid, item); // not a page's tab of that name
		if (v == null)
			throw new AssertionError("no menu item " + item);
		app.tap(v);
		return app.until(page, 5000);
	}

	static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = find(g.getChildAt(i), text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The stock page opened from home (search 600000): its MENU lists the per-stock pages, which open for the stock. */
	@Test
	public void pagerMenuOpensTheStockPages() throws Exception {
		AppRun app = AppRun.start();
		app.until(CBlockMenu.class, 15000).OnInput("600000");
		app.until(com.alnozo.ui.CBlockPager.class, 8000);
		app.run(1000);
		app.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		app.run(300);
		for (String item : new String[] { "行情", "走势", "k线", "分笔", "财务", "板块联想", "道破天机" })
			assertTrue(item, find(app.activity.getWindow().getDecorView(), item) != null);
		app.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		StockView server = new StockView(600000);
		final CBlockQuote quote = menu(app, "行情", CBlockQuote.class);
		app.until("quote", 5000, () -> quote.m_goods.lastPrice != 0);
		assertEquals(server.name(), quote.m_goods.name);
		assertEquals(server.prevClose(), quote.m_goods.prevClose);
		app.screenshot("pager-menu-quote");
	}

	/**
	 * 逐单统计, opened by 龙虎 on the level-2 page (whose one entry is
	 * openQuoteL2; no menu offers it), reads the server's trades as amounts in yuan.
	 */
	@Test
	public void orderCountShowsAmountsInYuan() throws Exception {
		AppRun app = AppRun.start();
		app.until(CBlockMenu.class, 15000).OnInput("600000");
		app.until(com.alnozo.ui.CBlockPager.class, 8000).openQuoteL2();
		app.until(CBlockQuoteL2.class, 5000);
		View bar = app.activity.findViewById(cn.galvizo.pad.main.R.drawable.xlhkp); // 龙虎 on its menu bar
		while (!bar.isClickable())
			bar = (View) bar.getParent();
		app.tap(bar);
		final CBlockOrderCount page = app.until(CBlockOrderCount.class, 5000);
		final StockView server = new StockView(600000);
		app.until("amounts of the server's trades", 5000, () -> {
			int seq = (Integer) field(page, "sequence");
			long[] buys = (long[]) field(page, "buyVolumes"), sells = (long[]) field(page, "sellVolumes");
			long buy = (Long) field(page, "buyAmount"), sell = (Long) field(page, "sellAmount");
			return (Integer) field(page, "buyCount") > 0 && buy == server.tradeAmount(true, seq, 0) / 1000
					&& sell == server.tradeAmount(false, seq, 0) / 1000
					&& buys[3] == server.tradeAmount(true, seq, 2000) / 1000 // 特大: 2000 lots and more
					&& Math.abs(buys[0] + buys[1] + buys[2] + buys[3] - buy) < 4
					&& Math.abs(sells[0] + sells[1] + sells[2] + sells[3] - sell) < 4;
		});
		app.run(300);
		app.screenshot("order-count");
	}

	/**
	 * From the start by taps: home → 涨跌 → 中国银行 → its page's MENU → 财务 prints
	 * EPS and NAV whole (their last digit was cut) → MENU → 明日提示 puts its own title on the bar (it
	 * kept 财务's) → MENU → 板块联想 shows the server's members of the stock's sector (its list was
	 * 0 px high) and its title on the bar (the grid's own replaced it, and the bar left it 0 px wide).
	 */
	@Test
	public void rankingRowMenuPages() throws Exception {
		AppRun app = AppRun.start();
		final CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.tap(app.viewWithText("涨跌"));
		final CBlockGrid ranking = (CBlockGrid) home.findViewById(R.id.c_flipper_grid_pm);
		final StockView server = new StockView(601988);
		app.until("the ranking's 中国银行 row", 10000, () -> rows(ranking).containsKey(server.name()));
		ListView list = ranking.mListView.getRefreshListView().getRefreshableView();
		MarketListTest.open(list, rows(ranking).get(server.name()));
		app.until(com.alnozo.ui.CBlockPager.class, 8000);

		final CBlockJBM jbm = menu(app, "财务", CBlockJBM.class);
		app.until("finance", 5000, () -> ((cn.galvizo.bitcode.IntDecoder[]) field(jbm, "values"))[4].getValue() != 0);
		final java.util.List<String> drawn = new java.util.ArrayList<String>();
		jbm.draw(new Canvas(Bitmap.createBitmap(jbm.getWidth(), jbm.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		});
		cn.galvizo.bitcode.IntDecoder[] fin = (cn.galvizo.bitcode.IntDecoder[]) field(jbm, "values");
		for (int i = 1; i <= 2; i++) { // 每股收益, 每股净资产 (0.000001 units)
			String value = java.math.BigDecimal.valueOf(fin[i].getValue(), 6).stripTrailingZeros().toPlainString();
			assertTrue(value + " in " + drawn, drawn.contains(value));
		}

		menu(app, "明日提示", CBlockTip.class);
		app.until("the tip page's title", 5000, () -> ("明日提示-" + server.name()).equals(title(app).getText().toString()));
		app.screenshot("ranking-tip");

		final CBlockGridColumn lenovo = menu(app, "板块联想", CBlockGridColumn.class);
		app.until("the sector's members on screen", 8000, () -> lenovo.contentBlock instanceof CBlockGrid
				&& server.industryNames().equals(rows((CBlockGrid) lenovo.contentBlock).keySet()));
		TextView title = title(app);
		assertEquals(server.name() + "-板块联想", title.getText().toString());
		assertTrue("the title has room on the bar", title.isShown() && title.getWidth() > 0);
		app.screenshot("ranking-lenovo");
	}

	/** 板块联想 puts 行业 (15) first and 地区 (16) second however many other categories the reply lists before them. */
	@Test
	public void lenovoPutsSectorCategoriesFirst() throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.writeByte(1);
		short[] types = { 1, 2, 3, 15, 16 };
		out.writeShort(types.length);
		for (short type : types) { // each category with no sectors
			out.writeShort(type);
			cn.galvizo.AppConfig.writeString(out, "c" + type);
			out.writeShort(0);
		}
		CBlockLenovo page = new CBlockLenovo(org.robolectric.RuntimeEnvironment.getApplication());
		page.m_handler = null;
		page.ReadData(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())), new cn.galvizo.NetworkThread());
		StringBuilder order = new StringBuilder();
		for (Object node : page.blocks)
			order.append(((LenovoNode) node).value).append(' ');
		assertEquals("15 16 1 2 3 ", order.toString());
	}

	static TextView title(AppRun app) {
		return (TextView) app.activity.findViewById(R.id.title_text);
	}

	/** The rows of the grid's list on screen (more than 0 px high) by the name each shows. */
	static java.util.Map<String, View> rows(CBlockGrid grid) {
		java.util.Map<String, View> rows = new java.util.HashMap<String, View>();
		ListView list = grid.mListView == null ? null : grid.mListView.getRefreshListView().getRefreshableView();
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.name);
			if (t != null && t.isShown() && list.getChildAt(i).getHeight() > 0)
				rows.put(t.getText().toString(), list.getChildAt(i));
		}
		return rows;
	}

	@Test
	public void menuOpensTheStockPages() throws Exception {
		AppRun app = RecommendTest.start(); // on the K-line page of 600000
		final CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);
		StockView server = new StockView(600000);

		final CBlockQuote quote = menu(app, "行情", CBlockQuote.class);
		app.until("quote", 5000, () -> quote.m_goods.lastPrice != 0);
		assertEquals(server.name(), quote.m_goods.name);
		assertEquals(server.quote()[0], quote.m_goods.lastPrice);
		assertEquals(server.prevClose(), quote.m_goods.prevClose);
		app.run(500);
		app.screenshot("menu-quote");

		final CBlockJBM jbm = menu(app, "财务", CBlockJBM.class);
		app.until("finance", 5000, () -> ((cn.galvizo.bitcode.IntDecoder[]) field(jbm, "values"))[4].getValue() != 0);
		cn.galvizo.bitcode.IntDecoder[] fin = (cn.galvizo.bitcode.IntDecoder[]) field(jbm, "values");
		assertEquals(server.quote()[0] * 100 / (fin[1].getValue() / 1000), fin[4].getValue()); // P/E
		app.run(500);
		app.screenshot("menu-finance");

		final CBlockBargain ticks = menu(app, "分笔", CBlockBargain.class);
		app.until("ticks", 5000, () -> ((Vector) field(ticks, "trades")).size() > 0);
		Vector trades = (Vector) field(ticks, "trades");
		assertEquals(server.lastTick()[0], ((BargainRecord) trades.lastElement()).price);

		final CBlockPicCur trend = menu(app, "走势", CBlockPicCur.class);
		app.until("minutes", 5000, () -> ((Vector) field(trend, "entries")).size() > 0);
		assertEquals(server.minutePrices().length, ((Vector) field(trend, "entries")).size());
		assertEquals(server.quote()[0], trend.m_goods.lastPrice); // the last point feeds the header
		app.run(500);
		app.screenshot("menu-trend");

		final CBlockDPTJ dptj = menu(app, "道破天机", CBlockDPTJ.class);
		app.run(1500);
		for (long v : (long[]) field(dptj, "itemValues"))
			assertEquals("unpaid account: no holdings data", 0L, v);

		// 板块联想: the sector tree of the stock (行业 → 银行), its grid the sector's members
		final CBlockGridColumn lenovo = menu(app, "板块联想", CBlockGridColumn.class);
		app.until("sector members", 8000, () -> lenovo.contentBlock instanceof CBlockGrid
				&& ((CBlockGrid) lenovo.contentBlock).mRows != null && ((CBlockGrid) lenovo.contentBlock).mRows.length > 0
				&& ((CBlockGrid) lenovo.contentBlock).mRows[0].name.length() > 0);
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (StockQuote row : ((CBlockGrid) lenovo.contentBlock).mRows)
			names.add(row.name);
		assertTrue(names.toString(), names.contains("\u62db\u5546\u94f6\u884c") && names.contains(server.name())); // 招商银行
		app.run(1000);
		app.screenshot("menu-lenovo");
	}
}
