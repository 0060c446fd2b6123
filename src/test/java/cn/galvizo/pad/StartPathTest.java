package cn.galvizo.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CTrlPiccurArea;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockDetail;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

/** The start path: bootstrap and exit, welcome and server list, login, home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StartPathTest {

	/** The settings a session changed survive the exit through the dialog and a new start. */
	@Test
	public void exitSavesSettingsForTheNextStart() throws Exception {
		AppRun app = AppRun.start();
		app.until(CBlockMenu.class, 15000);
		assertEquals("演示券商", AppConfig.companyName); // assets/conf.db
		AppConfig.addRecent(600000, "浦发银行");

		app.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确认要退出系统？", shadowTitle(exit));
		app.tap(exit.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(app.activity.isFinishing());

		AppRun again = AppRun.start();
		again.until(CBlockMenu.class, 15000);
		MenuOption first = (MenuOption) AppConfig.recentStocks.elementAt(0);
		assertEquals(600000, first.id);
		assertEquals("浦发银行", first.label);
	}

	/** The welcome takes the server list, tests it, logs in there and goes home. */
	@Test
	public void welcomeLogsInAtTheListedServer() throws Exception {
		AppRun app = AppRun.start();
		app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		StockDetail site = (StockDetail) AppConfig.serverList.elementAt(0);
		assertEquals(LocalServers.quote.hostPort(), site.getName());
		assertEquals("http://" + LocalServers.quote.hostPort(), AppConfig.loginServerName);
		assertEquals(LocalServers.quote.hostPort(), AppConfig.serverHosts.elementAt(0));
		assertEquals(0, AppConfig.userRight); // the server answers unpaid
	}

	/** When the server list cannot be fetched the welcome takes the built-in list and goes on. */
	@Test
	public void unreachableServerListFallsBackToLocalList() throws Exception {
		LocalServers.start(); // before AppConfig loads
		String listUrl = AppConfig.serverListUrl;
		AppConfig.serverListUrl = "http://127.0.0.1:1/hy/serverlist.txt";
		try {
			AppRun app = AppRun.start();
			app.until("fallback", 15000, () -> "列表请求失败，选用本地列表。".equals(ShadowToast.getTextOfLatestToast()));
			app.until(CBlockMenu.class, 15000);
			app.until("login", 10000, () -> AppConfig.sessionActive);
		} finally {
			AppConfig.serverListUrl = listUrl;
		}
		StockDetail site = (StockDetail) AppConfig.serverList.elementAt(0);
		assertEquals("1", site.getCode()); // AppConfig.localServerList's site
		assertEquals(LocalServers.quote.hostPort(), site.getName());
	}

	/** A server list cut off in transit is a failed request, not an empty list: the welcome says so. */
	@Test
	public void cutOffServerListFallsBackToLocalList() throws Exception {
		LocalServers.start(); // before AppConfig loads
		com.sun.net.httpserver.HttpServer site = com.sun.net.httpserver.HttpServer.create(
				new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
		site.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 1000);
			ex.getResponseBody().write("[{\"server\":".getBytes("UTF-8"));
			ex.close(); // 1000 bytes promised, 11 sent: the connection closes
		});
		site.start();
		String listUrl = AppConfig.serverListUrl;
		AppConfig.serverListUrl = "http://127.0.0.1:" + site.getAddress().getPort() + "/hy/serverlist.txt";
		try {
			AppRun app = AppRun.start();
			app.until("fallback", 15000, () -> "列表请求失败，选用本地列表。".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppConfig.serverListUrl = listUrl;
			site.stop(0);
		}
	}

	/**
	 * A listed site that takes the connection but answers the login with an HTTP error: the
	 * welcome's bar offers 确定, which goes home.
	 */
	@Test
	public void failedLoginOffersConfirm() throws Exception {
		LocalServers.start(); // before AppConfig loads
		com.sun.net.httpserver.HttpServer site = com.sun.net.httpserver.HttpServer.create(
				new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
		String hostPort = "127.0.0.1:" + site.getAddress().getPort();
		site.createContext("/", ex -> {
			byte[] list = ("[{\"server\":\"{\\\"lbname\\\":\\\"1\\\",\\\"lbip\\\":\\\"" + hostPort
					+ "\\\",\\\"infoname\\\":\\\"1\\\",\\\"infoip\\\":\\\"" + hostPort
					+ "\\\",\\\"tradename\\\":\\\"1\\\",\\\"tradeip\\\":\\\"" + hostPort + "\\\"}\"}]").getBytes("UTF-8");
			boolean get = "GET".equals(ex.getRequestMethod());
			ex.sendResponseHeaders(get ? 200 : 500, get ? list.length : -1);
			if (get)
				ex.getResponseBody().write(list);
			ex.close();
		});
		site.start();
		String listUrl = AppConfig.serverListUrl;
		AppConfig.serverListUrl = "http://" + hostPort + "/hy/serverlist.txt";
		try {
			AppRun app = AppRun.start();
			// the bar's 确定 item (its icon carries the drawable's id)
			app.until("确定 on the welcome", 15000, () -> AppRun.current() instanceof cn.galvizo.ui.CBlockWelcome
					&& app.activity.findViewById(R.drawable.sywg_menubar_home_bg) != null
					&& app.activity.findViewById(R.drawable.sywg_menubar_home_bg).isShown());
			app.tap((View) app.activity.findViewById(R.drawable.sywg_menubar_home_bg).getParent().getParent());
			app.until(CBlockMenu.class, 5000);
		} finally {
			AppConfig.serverListUrl = listUrl;
			site.stop(0);
		}
	}

	/** The home block shows the index prices and the news titles the server gives. */
	@Test
	public void homeShowsIndexChartsAndTicker() throws Exception {
		AppRun app = AppRun.start();
		LocalServers.quote.setMarketTime(103000);
		try {
			checkHome(app);
		} finally {
			LocalServers.quote.setMarketTime(150000); // the server's default clock
		}
	}

	/** A home index chart sits below its name row and is drawn inside its own view, time axis included. */
	@Test
	public void homeIndexChartShowsItsTimeAxis() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		CTrlPiccurArea sz = (CTrlPiccurArea) home.szIndexChart.findViewById(R.id.cur_chart_release_view_2);
		app.until("chart laid out", 10000, () -> sz.getHeight() > 0);
		assertTrue(sz.getTop() > 0);
		float bottomY = (Float) field(sz, "bottomY");
		assertTrue(bottomY + " + " + sz.getLabelHeight() + " > " + sz.getHeight(), bottomY + sz.getLabelHeight() <= sz.getHeight());
	}

	private static void checkHome(AppRun app) throws Exception {
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("index price", 10000, () -> home.shIndexChart.GetGoods().lastPrice != 0
				&& home.szIndexChart.GetGoods().lastPrice != 0);
		app.run(300);
		assertEquals(price(serverLast(1)), text(home.shIndexChart, R.id.goods_price));
		assertEquals(price(serverLast(1399001)), text(home.szIndexChart, R.id.goods_price));
		assertEquals("上证指数", text(home.shIndexChart, R.id.goods_name));
		// the grid's data is in: no connecting dialog over home
		app.until("grid rows", 10000, () -> home.rightGroup.getCurrentPage() != null);
		app.run(1000);
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		// the 深证成指 axis labels (10xxx.xx) fit left of the chart
		CTrlPiccurArea sz = (CTrlPiccurArea) home.szIndexChart.findViewById(R.id.cur_chart_release_view_2);
		android.graphics.Paint bold = new android.graphics.Paint();
		bold.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
		sz.setTextSizeDp(bold, 13);
		for (Object label : (List<?>) field(sz, "topRowItems")) {
			String name = ((cn.galvizo.data.CodedItem) label).getName();
			assertTrue(name, bold.measureText(name) + sz.getResources().getDimensionPixelSize(R.dimen.d3) <= sz.getAxisWidth());
		}

		app.until("ticker", 10000, () -> firstTickerRow(home) != null);
		String row = firstTickerRow(home).replaceFirst("^[0-9]+、", "");
		assertTrue(row, serverTitles().contains(row));
		assertTrue(((android.view.ViewGroup) home.getViewById(R.id.c_menubar)).getChildCount() > 0);

		// right tabs: 我的自选 shows the favourites grid, 涨跌 the ranking grid
		assertEquals(R.id.c_flipper_grid_zxg, home.rightGroup.getCurrentPage().getId());
		app.tap(app.viewWithText("涨跌"));
		assertEquals(R.id.c_flipper_grid_pm, home.rightGroup.getCurrentPage().getId());
	}

	// ---- helpers -------------------------------------------------------------------------------

	private static String shadowTitle(AlertDialog d) {
		return String.valueOf(org.robolectric.Shadows.shadowOf(d).getTitle());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** An index price in 0.001 units as the chart shows it (two decimals). */
	private static String price(int last) {
		return String.format("%d.%02d", last / 1000, (last % 1000) / 10);
	}

	private static String firstTickerRow(CBlockMenu home) {
		ListView list = findList(home.infoTitle);
		if (list == null || list.getChildCount() == 0)
			return null;
		return ((TextView) list.getChildAt(0).findViewById(R.id.r_row1)).getText().toString();
	}

	private static ListView findList(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** The server model's last price of a code (the market's own view). */
	private static int serverLast(int code) throws Exception {
		Object market = field(LocalServers.quote, "market");
		Object stock = call(market, "get", new Class<?>[] { int.class }, code);
		Object quote = call(market, "quote", new Class<?>[] { stock.getClass() }, stock);
		return (Integer) field(quote, "last");
	}

	/** The titles of the server's articles (the ticker shows one list of them). */
	private static List<String> serverTitles() throws Exception {
		Object content = field(LocalServers.quote, "content");
		List<?> list = (List<?>) call(content, "list", new Class<?>[] { int.class, int.class, int.class }, 0, 0, 1000);
		List<String> titles = new java.util.ArrayList<String>();
		for (Object a : list)
			titles.add((String) field(a, "title"));
		return titles;
	}

	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(name);
	}

	private static Object call(Object o, String name, Class<?>[] types, Object... args) throws Exception {
		Method m = o.getClass().getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(o, args);
	}
}
