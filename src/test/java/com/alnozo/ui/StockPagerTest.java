package com.alnozo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.data.MinuteBar;
import cn.galvizo.data.TradeRecord;
import cn.galvizo.net.KlineReply;
import cn.galvizo.net.MinuteData;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMenu;
import stubs.quote.StockView;

/** The stock pager: search 600000 from home → pager with quote, minute chart and ticks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StockPagerTest {
	@Test
	public void searchOpensPagerWithQuoteChartAndTicks() throws Exception {
		AppRun app = AppRun.start();
		CBlock home = app.until(CBlockMenu.class, 15000);
		home.OnInput("600000");
		final CBlockPager pager = app.until(CBlockPager.class, 8000);
		final StockView server = new StockView(600000);
		final CBlockCurChart cur = (CBlockCurChart) app.activity.findViewById(R.id.flipper_cur_chart);
		final CBlockBargain ticks = (CBlockBargain) app.activity.findViewById(R.id.c_flipperbargain);
		app.until("quote, minutes and ticks", 8000, () -> pager.GetGoods().lastPrice != 0
				&& cur.chartRequest != null && ((MinuteData) cur.chartRequest.getResult()).getMinutes().size() > 0 && ticks.rows.size() > 0);
		app.run(1000);
		app.screenshot("pager");

		long[] q = server.quote();
		assertEquals(server.name(), pager.GetGoods().name);
		// the name reads on the page (it was white on white)
		TextView name = (TextView) app.activity.findViewById(R.id.goods_tv_name);
		assertEquals(server.name(), name.getText().toString());
		int bg = ((android.graphics.drawable.ColorDrawable) pager.getBackground()).getColor(), fg = name.getCurrentTextColor();
		assertTrue(Math.abs(android.graphics.Color.luminance(bg) - android.graphics.Color.luminance(fg)) > 0.5f);
		assertEquals(q[0], pager.GetGoods().lastPrice);
		int[] minutes = server.minutePrices();
		MinuteData data = (MinuteData) cur.chartRequest.getResult();
		assertEquals(minutes.length, data.getMinutes().size());
		assertEquals(minutes[minutes.length - 1], ((MinuteBar) data.getMinutes().lastElement()).price);
		assertEquals(String.format("%.2f", server.lastTick()[0] / 1000.0),
				String.valueOf(((java.util.Map) ticks.rows.get(0)).get("m_lValue")).replaceAll("[^0-9.]", ""));
	}

	/** The 日线 tab of the chart group shows the server's daily K-line; its zoom and indicator strip work. */
	@Test
	public void dayTabShowsServerKline() throws Exception {
		AppRun app = AppRun.start();
		final CBlockPicHis his = chartTab(app, "日线");
		app.until("daily bars", 8000, () -> his.dataRequest != null
				&& ((KlineReply) his.dataRequest.getResult()).getEntries().size() > 0);
		app.run(1000);
		app.screenshot("pager-kline");

		int[] closes = new StockView(600000).dailyCloses();
		java.util.Vector bars = ((KlineReply) his.dataRequest.getResult()).getEntries();
		assertEquals(closes[closes.length - 1], ((TradeRecord) bars.lastElement()).close);
		cn.galvizo.ctrl.CTrlPichisArea chart = (cn.galvizo.ctrl.CTrlPichisArea) his.getChartArea();
		bandBelowPrices(chart); // VOL

		// 放大/缩小 change the bar width, the strip's MACD reloads it with MACD
		float width = chart.getBarWidth();
		app.tap(app.viewWithText("放大"));
		assertEquals(width + 2, chart.getBarWidth(), 0.01f);
		app.tap(app.viewWithText("缩小"));
		app.tap(app.viewWithText("缩小"));
		assertEquals(width - 2, chart.getBarWidth(), 0.01f);

		final Object daily = his.dataRequest;
		app.tap(app.viewWithText("MACD")); // the chart reloads with the MACD lines
		app.until("MACD reply", 8000, () -> his.dataRequest != daily
				&& ((KlineReply) his.dataRequest.getResult()).getEntries().size() > 0);
		assertTrue(source(his.dataRequest) instanceof cn.galvizo.data.MacdIndicator);
		app.run(500);
		app.screenshot("pager-kline-macd");
		bandBelowPrices(chart); // MACD
	}

	/** 5分: held on a bar before MA20 has twenty bars behind it, the MA legend names no MA20 value. */
	@Test
	public void minuteLegendLeavesOutAnMaBeforeItStarts() throws Exception {
		AppRun app = AppRun.start();
		final CBlockPicHis his = chartTab(app, "5分");
		app.until("5-minute bars", 8000, () -> his.dataRequest != null && ((KlineReply) his.dataRequest.getResult()).getPeriod() == 100
				&& ((KlineReply) his.dataRequest.getResult()).getEntries().size() > 20);
		app.run(1000);
		cn.galvizo.ctrl.CTrlPichisArea chart = (cn.galvizo.ctrl.CTrlPichisArea) his.getChartArea();
		float x = chart.getAxisWidth() + chart.getPaddingLeft() + chart.getBarWidth() * 10.5f; // bar 10
		his.onGestureEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2, 0));
		assertEquals(10, chart.getSelectedIndex());
		String legend = "";
		for (Object item : (java.util.List) com.alnozo.trade.TradeRun.field(chart, "bottomRowItems"))
			legend += ((cn.galvizo.data.CodedItem) item).getName();
		assertTrue(legend, legend.contains("10=") && !legend.contains("20="));
	}

	/** Opens 600000's pager from the home page and taps the chart group's tab; returns its K-line page. */
	static CBlockPicHis chartTab(AppRun app, String tab) throws Exception {
		CBlock home = app.until(CBlockMenu.class, 15000);
		home.OnInput("600000");
		app.until(CBlockPager.class, 8000);
		app.run(1000);
		app.tap(textView(app.activity.findViewById(R.id.e_curbtnsubtitle), tab));
		return (CBlockPicHis) app.activity.findViewById(R.id.flipper_two);
	}

	/**
	 * The indicator's values of the shown bars lie in a band of their own below
	 * the candles, spread over it (not one flat line along the chart's bottom edge).
	 */
	static void bandBelowPrices(cn.galvizo.ctrl.CTrlPichisArea chart) throws Exception {
		java.lang.reflect.Method baseY = cn.galvizo.ctrl.CTrlPichisArea.class.getDeclaredMethod("baseY", long.class);
		baseY.setAccessible(true);
		java.lang.reflect.Field pricesBottom = cn.galvizo.ctrl.CTrlPichisArea.class.getDeclaredField("bottomY");
		pricesBottom.setAccessible(true);
		float top = chart.getHeight(), bottom = 0;
		for (int i = chart.getFirstIndex(); i < chart.getItems().size(); i++) {
			float y = (Float) baseY.invoke(chart, ((TradeRecord) chart.getItems().get(i)).volumes[0]);
			top = Math.min(top, y);
			bottom = Math.max(bottom, y);
		}
		assertTrue(top + " below the candles' " + pricesBottom.get(chart), top > (Long) pricesBottom.get(chart));
		assertTrue(top + ".." + bottom + " spread", bottom - top > chart.getHeight() / 6);
	}

	static Object source(Object request) throws Exception {
		java.lang.reflect.Field f = cn.galvizo.net.MinuteRequest.class.getDeclaredField("source");
		f.setAccessible(true);
		return f.get(request);
	}

	/** Tab 财务: the pager's finance tab shows the server's figures for the stock. */
	@Test
	public void financeTabShowsServerFigures() throws Exception {
		AppRun app = AppRun.start();
		CBlock home = app.until(CBlockMenu.class, 15000);
		home.OnInput("600000");
		app.until(CBlockPager.class, 8000);
		app.run(1000);
		app.tap(app.activity.findViewById(R.id.down2));
		final CBlockJBM jbm = (CBlockJBM) app.activity.findViewById(R.id.c_flipperjbm);
		app.until("finance reply", 8000, () -> values(jbm) != null && values(jbm)[4].getValue() != 0);
		app.run(500);
		app.screenshot("pager-finance");

		StockView server = new StockView(600000);
		assertEquals(server.name(), jbm.GetGoods().name);
		IntDecoder[] values = values(jbm);
		long eps = values[1].getValue() / 1000, nav = values[2].getValue() / 1000;
		long last = server.quote()[0];
		assertEquals(last * 100 / eps, values[4].getValue()); // P/E from the server's last price
		assertEquals(last * 100 / nav, values[5].getValue()); // P/B
		// the captions read on the page behind the table (21.9: they were dark grey on it)
		int bg = ((android.graphics.drawable.ColorDrawable) AppRun.current().getBackground()).getColor();
		int caption = app.activity.getResources().getColor(R.color.gg_cw_table_row_cwzb_title_light);
		assertTrue(Math.abs(android.graphics.Color.luminance(bg) - android.graphics.Color.luminance(caption)) > 0.3f);
	}

	/** Price alert: 预警 → upper limit above the last price → submit; the server holds it. */
	@Test
	public void priceAlertIsStoredOnServer() throws Exception {
		AppRun app = AppRun.start();
		CBlock home = app.until(CBlockMenu.class, 15000);
		cn.galvizo.AppConfig.phoneNumber = "13900000008"; // what a registered login leaves (CBlock.ReadLogin)
		home.OnInput("600000");
		final CBlockPager pager = app.until(CBlockPager.class, 8000);
		app.until("quote", 8000, () -> pager.GetGoods().lastPrice != 0);
		app.tap(app.activity.findViewById(R.id.gg_tv_warning));
		app.run(1000);
		pager.risingCheckBox.setChecked(true);
		pager.riseEditText.setText("8.50");
		app.tap(pager.submitButton);
		app.until("alert stored", 5000, () -> AppRun.serverText("/alert/manage/GetAlarm.aspx?guid=13900000008&stock=600000").contains("8.50"));
		app.untilMessage("添加上限预警成功", 5000); // the reply's
	}

	/** Rule: an upper limit below the last price is refused and nothing is sent. */
	@Test
	public void priceAlertBelowLastPriceIsRefused() throws Exception {
		AppRun app = AppRun.start();
		CBlock home = app.until(CBlockMenu.class, 15000);
		cn.galvizo.AppConfig.phoneNumber = "13900000009";
		home.OnInput("600000");
		final CBlockPager pager = app.until(CBlockPager.class, 8000);
		app.until("quote", 8000, () -> pager.GetGoods().lastPrice != 0);
		app.tap(app.activity.findViewById(R.id.gg_tv_warning));
		app.run(500);
		pager.risingCheckBox.setChecked(true);
		pager.riseEditText.setText("7.00");
		app.tap(pager.submitButton);
		app.run(1000);
		assertEquals("", pager.riseEditText.getText().toString());
		assertEquals("[]", AppRun.serverText("/alert/manage/GetAlarm.aspx?guid=13900000009&stock=600000"));
	}

	/** After a phone login (the 登录 form) the pager's 自选 adds the stock to the account's list on the server, and removes it again. */
	@Test
	public void favouriteReachesServerAfterPhoneLogin() throws Exception {
		String phone = "13800138301";
		cn.galvizo.pad.LocalServers.start(); // before AppConfig loads
		cn.galvizo.AppConfig.phoneNumber = ""; // a device without a registered phone
		AppRun app = AppRun.start();
		CBlock home = app.until(CBlockMenu.class, 15000);
		app.until("device login", 10000, () -> cn.galvizo.AppConfig.sessionActive);
		try {
			home.tradeVerify(); // a device without a phone is asked to log in
			app.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL));
			cn.galvizo.ui.CBlockLogin form = app.until(cn.galvizo.ui.CBlockLogin.class, 5000);
			((android.widget.EditText) com.alnozo.trade.TradeRun.field(form, "accountInput")).setText(phone);
			((android.widget.EditText) com.alnozo.trade.TradeRun.field(form, "passwordInput")).setText("secret8");
			app.tap((View) com.alnozo.trade.TradeRun.field(form, "okButton"));
			home = app.until(CBlockMenu.class, 10000);
			app.until("phone login", 10000, () -> cn.galvizo.AppConfig.sessionActive && phone.equals(cn.galvizo.AppConfig.phoneNumber));
			Object accounts = com.alnozo.trade.TradeRun.field(cn.galvizo.pad.LocalServers.quote, "accounts");
			java.lang.reflect.Method byPhone = accounts.getClass().getDeclaredMethod("byPhone", String.class);
			byPhone.setAccessible(true);
			java.util.List<?> watch = (java.util.List<?>) com.alnozo.trade.TradeRun.field(byPhone.invoke(accounts, phone), "watch");

			home.OnInput("600000");
			final CBlockPager pager = app.until(CBlockPager.class, 8000);
			app.until("quote", 8000, () -> pager.GetGoods().lastPrice != 0);
			boolean had = cn.galvizo.AppConfig.indexOfId(cn.galvizo.AppConfig.favoriteStocks, 600000) >= 0;
			app.tap(app.activity.findViewById(R.id.goods_addLayout));
			app.until("the server's list changed", 5000, () -> watch.contains(600000) == !had);
			app.tap(app.activity.findViewById(R.id.goods_addLayout));
			app.until("the server's list back", 5000, () -> watch.contains(600000) == had);
		} finally {
			cn.galvizo.AppConfig.phoneNumber = "";
			cn.galvizo.AppConfig.password = "";
			cn.galvizo.AppConfig.account = "";
		}
	}

	/** The flipper tabs 龙虎, 板块, 地雷 and F10 show the chosen stock's pages. */
	@Test
	public void flipperTabsShowTheStock() throws Exception {
		AppRun app = AppRun.start();
		CBlock home = app.until(CBlockMenu.class, 15000);
		home.OnInput("600000");
		app.until(CBlockPager.class, 8000);
		app.run(1000);
		String name = new StockView(600000).name();

		app.tap(app.activity.findViewById(R.id.up2)); // 龙虎: the server's page of the stock
		app.run(500);
		android.webkit.WebView web = (android.webkit.WebView) app.activity.findViewById(R.id.c_webView);
		String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/hy2/600000"));
		assertTrue(AppRun.serverText(url.substring(url.indexOf("/hy2/"))).contains(name));

		final View lenovo = app.activity.findViewById(R.id.c_flipperlenovo); // 板块: its sectors
		app.tap(app.activity.findViewById(R.id.up3));
		app.until("sectors", 5000, () -> textView(lenovo, "■银行") != null);
		app.screenshot("pager-sectors");

		final View mines = app.activity.findViewById(R.id.c_flipperinfotitle); // 地雷: its notices
		app.tap(app.activity.findViewById(R.id.down1));
		app.until("notices", 5000, () -> containing(mines, name) != null);

		final View f10 = app.activity.findViewById(R.id.c_flippergoodsinfonew); // F10: 公司概况
		app.tap(app.activity.findViewById(R.id.down3));
		app.until("F10 text", 5000, () -> containing(f10, name + "（600000）") != null);
		app.screenshot("pager-f10");
	}

	/** F10 of an index opened from the home mini-chart: the index's own page, not the share 000001. */
	@Test
	public void indexF10ShowsTheIndex() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.run(1000);
		app.tap(app.activity.findViewById(R.id.cur_chart_release_view)); // 上证指数
		app.until(CBlockPager.class, 8000);
		app.run(1000);
		final View f10 = app.activity.findViewById(R.id.c_flippergoodsinfonew);
		app.tap(app.activity.findViewById(R.id.down3));
		app.until("F10 text", 5000, () -> containing(f10, "上证指数（000001）") != null);
		assertEquals(null, containing(f10, new StockView(1000001).name()));
	}

	static TextView containing(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
			return (TextView) root;
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = containing(g.getChildAt(i), text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static IntDecoder[] values(CBlockJBM jbm) throws Exception {
		java.lang.reflect.Field f = CBlockJBM.class.getDeclaredField("values");
		f.setAccessible(true);
		return (IntDecoder[]) f.get(jbm);
	}

	static TextView textView(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = textView(g.getChildAt(i), text);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
