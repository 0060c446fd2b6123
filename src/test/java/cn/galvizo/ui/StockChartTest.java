package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;

/**
 * Where the cn charts draw what the server sent: the K-line beside its tab panel, its MACD
 * sub-chart (tab row of the compact indicator chart) inside its band, the 走势 volume bars
 * inside the volume band.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StockChartTest {
	@Test
	public void chartsDrawInsideTheirBands() throws Exception {
		AppRun app = RecommendTest.start(); // on the K-line page of 600000
		final CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);
		View tabs = app.activity.findViewById(R.id.c_pichisflipper);
		assertTrue("the tab panel sits beside the chart", his.getRight() <= tabs.getLeft());

		app.screenshot("chart-kline"); // a first frame lays the charts out (on a device, before the data)
		CBlockPicHis sub = (CBlockPicHis) his.indicatorFlipper.currentBlock; // compact chart, tab row drawn
		int[] at = new int[2];
		sub.getLocationOnScreen(at);
		float y = sub.getHeight() - 10;
		sub.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 380 - at[0], y, 0)); // "MACD"
		sub.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 380 - at[0], y, 0));
		app.until("the MACD page's bars", 10000, () -> ((CBlockPicHis) his.indicatorFlipper.currentBlock).indicatorPainter instanceof MacdIndicator
				&& ((CBlockPicHis) his.indicatorFlipper.currentBlock).items.size() > 30);
		sub = (CBlockPicHis) his.indicatorFlipper.currentBlock;
		app.screenshot("chart-kline");
		assertTrue(sub.valueRange[0] > sub.valueRange[2]);
		assertEquals(sub.maxRange, sub.valueToY(sub.valueRange[0]), 1f);
		assertEquals(sub.minPrice, sub.valueToY(sub.valueRange[2]), 1f);

		StockMenuTest.menu(app, "行情", CBlockQuote.class);
		final CBlockPicCur trend = StockMenuTest.menu(app, "走势", CBlockPicCur.class);
		app.until("minutes", 5000, () -> ((Vector) StockMenuTest.field(trend, "entries")).size() > 0);
		app.run(500);
		app.screenshot("chart-trend");
		assertEquals(trend.volumeTop, trend.valueToY(trend.valueRange[0]), 1f); // the largest minute volume
		assertEquals(trend.volumeBottom, trend.valueToY(0), 1f);
	}

	/** The 大 icon widens the bars; the price labels and candles lie above the sub-chart; 5分钟 times read hh:mm. */
	@Test
	public void zoomPricesAndMinuteTimes() throws Exception {
		AppRun app = RecommendTest.start(); // on the K-line page of 600000
		final CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);
		app.screenshot("kline-zoom"); // the first frame, already with the bars
		assertTrue("top price label", his.tickPrices[0] > his.tickPrices[4] && his.tickPrices[4] > 0);
		View sub = app.activity.findViewById(R.id.c_pichisindicator);
		assertTrue("lowest price above the sub-chart", his.indexToY(his.tickPrices[4]) <= sub.getTop());
		int width = his.barWidth;
		app.run(500);
		touch(his, his.getWidth() - 127, 33); // the 大 icon
		app.run(500);
		assertTrue("bars wider", his.barWidth > width);

		touch(his, his.getWidth() - 27, 359); // 5分钟 in the period menu
		app.until("5-minute bars", 10000, () -> his.period == 100 && his.items.size() > 30);
		String time = his.formatTime(((HistoryItem) his.items.lastElement()).time % 10000);
		assertTrue(time, time.matches("1?[0-9]:[0-5][0-9]"));
	}

	/** The K-line's own VOL band (under the sub-chart panel): a bar that closed below its open is filled in the fall colour. */
	@Test
	public void fallingVolumeBarsAreFilled() throws Exception {
		AppRun app = RecommendTest.start(); // on the K-line page of 600000
		final CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);
		app.run(500);
		android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(his.getWidth(), his.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		his.OnDraw(new android.graphics.Canvas(drawn)); // the chart itself, without the panel over it
		int falling = 0, filled = 0;
		for (int i = his.firstVisibleIndex; i < his.items.size(); i++) {
			HistoryItem bar = (HistoryItem) his.items.elementAt(i);
			if (bar.close < bar.open && his.valueToY(bar.values[0]) < his.valueToY(0) - 4) {
				falling++;
				if (drawn.getPixel((int) his.indexToX(i - his.firstVisibleIndex), (int) his.valueToY(0) - 2) == cn.galvizo.AppConfig.candleFallColor)
					filled++;
			}
		}
		assertTrue(filled + " of " + falling, falling > 0 && filled == falling);
	}

	static void touch(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}
}
