package com.alnozo.trade.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alnozo.trade.TradeRun;
import com.alnozo.trade.attr.DataRecord;

import cn.galvizo.pad.AppRun;

/**
 * T3: the trade lines of update.xml (the server on the one setting) and the start-up speed probe that picks the first to
 * connect; the login page's site box lists those lines and 优选主站 tests them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeLineTest {
	@Test
	public void probePicksServerLine() throws Exception {
		AppRun app = TradeRun.start();
		CTrade trade = TradeRun.openTrade(app, TradeRun.phoneLogin(app));
		// The wait ends once index_info_for_trade is 0 or more, meaning the probe has picked a
		// line.
		app.until("speed probe", 5000, () -> trade.index_info_for_trade >= 0);
		assertEquals(1, trade.vtStorages.size());
		assertEquals(System.getProperty("galvizo.server").replace("http://", ""), ((DataRecord) trade.vtStorages.get(0)).getString(1));
		assertEquals(0, trade.index_info_for_trade);
	}

	@Test
	public void siteBoxAndLineTestUseLoadedLines() throws Exception {
		AppRun app = TradeRun.start();
		TradeRun.openTrade(app, TradeRun.phoneLogin(app));
		String line = System.getProperty("galvizo.server").replace("http://", "");
		android.widget.Spinner box = (android.widget.Spinner) TradeRun.find(TradeRun.ctrl(1001), android.widget.Spinner.class);
		assertEquals(1, box.getCount());
		assertEquals(line, String.valueOf(box.getSelectedItem()));
		app.tap(TradeRun.button(1006));
		android.app.AlertDialog d = app.untilTitle("优选主站", 5000);
		android.widget.ListAdapter rows = d.getListView().getAdapter();
		assertEquals(1, rows.getCount());
		// The row's time column is filled in when the line test ends, so it is polled until it
		// ends with ms.
		app.until("line tested", 10000, () -> String.valueOf(((java.util.Map) rows.getItem(0)).get("time")).endsWith("ms"));
		assertEquals(line, ((java.util.Map) rows.getItem(0)).get("address"));
	}
}
