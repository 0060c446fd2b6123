package com.alnozo.trade.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alnozo.trade.TradeRun;
import com.alnozo.trade.attr.DataRecord;

import cn.galvizo.pad.AppRun;

/** T3: the trade lines of update.xml (the server on the one setting) and the start-up speed probe that picks the first to connect. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class TradeLineTest {
	@Test
	public void probePicksServerLine() throws Exception {
		AppRun app = TradeRun.start();
		CTrade trade = TradeRun.openTrade(app, TradeRun.phoneLogin(app));
		app.until("speed probe", 5000, () -> trade.index_info_for_trade >= 0);
		assertEquals(1, trade.vtStorages.size());
		assertEquals(System.getProperty("galvizo.server").replace("http://", ""), ((DataRecord) trade.vtStorages.get(0)).getString(1));
		assertEquals(0, trade.index_info_for_trade);
	}
}
