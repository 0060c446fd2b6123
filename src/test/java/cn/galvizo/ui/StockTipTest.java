/*
 * Reaches the K-line page of 600000, opens 明日提示 through StockMenuTest.menu and waits until the
 * block's private tipLines has entries, reading it by reflection. It then joins every TipItem
 * label and checks the stock name, a closing-price phrase built from the server quote, and that
 * the tip block has taken the K-line view's place on screen.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.pad.AppRun;
import stubs.quote.StockView;

/** 明日提示 (805): the K-line page's menu opens the tip block, which shows the server's tips for the stock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StockTipTest {
	@Test
	public void menuOpensTomorrowTip() throws Exception {
		AppRun app = RecommendTest.start(); // on the K-line page of 600000
		final CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);

		final CBlockTip tip = StockMenuTest.menu(app, "明日提示", CBlockTip.class);
		app.until("tips", 5000, () -> ((Vector) StockMenuTest.field(tip, "tipLines")).size() > 0);
		app.run(300);
		app.screenshot("tip");
		Vector lines = (Vector) StockMenuTest.field(tip, "tipLines");
		StringBuilder text = new StringBuilder();
		for (Object o : lines)
			text.append(((TipItem) o).label).append('\n');
		StockView server = new StockView(600000);
		assertEquals(server.name(), tip.m_goods.name);
		// The last price is divided by 1000 and formatted to two places, so 9870 becomes 9.87.
		// indexOf > 0 also requires the phrase not to start the text.
		assertTrue(text.toString(), text.indexOf("\u6536\u4e8e" + String.format("%.2f", server.quote()[0] / 1000.0)) > 0); // 收于 last
		// The tip block must be shown with a height while the K-line block is no longer shown.
		assertTrue("the tip page takes the K-line's place", tip.isShown() && tip.getHeight() > 0 && !his.isShown());
		assertTrue("the tip page draws", !tip.willNotDraw());
	}
}
