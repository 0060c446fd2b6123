/*
 * Checks the indicator values the K-line page receives against their defining formulas, using the
 * bars held by CBlockPicHis and its indicator sub-pages. page switches the sub-chart flipper to a
 * tab the way a tap does and waits until that page has bars that carry values. The UI test drives
 * the MENU dialogs to change a parameter and to choose an indicator. The last test builds items by
 * hand to check MacdIndicator's range on its own. The indicator parameters in AppConfig are
 * static, and the changed one is put back.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.pad.AppRun;

/**
 * K-line with indicators (cn CBlockPicHis, reached by the K-line intent) and the indicator
 * rules on the bars it holds (each MA is the mean of the last n closes; MACD bar = 2 (DIF - DEA);
 * J = 3K - 2D; RSI and WR within 0..100; the MACD scale's zero mirroring); parameter setting.
 * The app computes no indicator line itself: the server does (Indicators), the app decodes and
 * draws them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StockIndicatorTest {
	static AppRun startKline() throws Exception {
		return RecommendTest.start();
	}

	@Test
	public void movingAveragesAreMeansOfCloses() throws Exception {
		AppRun app = startKline();
		final CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);
		app.screenshot("kline-cn");
		// last is the newest bar. For each of the three MA lines with period n, its value on that
		// bar must be the integer mean of closes last-n+1 to last, within 10. For example, with
		// n=5 and closes 100, 102, 104, 106 and 108, the sum is 520 and the mean 104.
		int last = his.items.size() - 1;
		for (int line = 0; line < 3; line++) {
			int n = cn.galvizo.AppConfig.indicatorParams[line]; // the periods the MA legend names
			// n must be positive and at most last so that the summing loop stays inside items.
			assertTrue("MA period " + line, n > 0 && n <= last);
			long sum = 0;
			for (int i = last - n + 1; i <= last; i++)
				sum += ((HistoryItem) his.items.elementAt(i)).close;
			assertEquals("MA" + n, sum / n, ((HistoryItem) his.items.elementAt(last)).averages[line], 10);
		}
	}

	/** Sub-chart page of the indicator with the given tab index, once its lines have come. */
	static CBlockPicHis page(AppRun app, CBlockPicHis his, int tab) throws Exception {
		final CBlockPicHisFlipper flipper = (CBlockPicHisFlipper) his.getViewById(cn.galvizo.pad.main.R.id.c_pichisindicator);
		flipper.onResult(tab); // what a tap on that tab of the sub-chart calls
		// The page is read after onResult because onResult sets a new currentBlock. Waiting for
		// values on the last item shows the indicator lines have arrived, not just the bars.
		final CBlockPicHis page = (CBlockPicHis) flipper.currentBlock;
		app.until("indicator " + tab, 10000, () -> page.items.size() > 30
				&& ((HistoryItem) page.items.lastElement()).values != null);
		return page;
	}

	@Test
	public void oscillatorLinesKeepTheirRules() throws Exception {
		AppRun app = startKline();
		final CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);

		// The values are compared exactly as longs, so any change on the way would show. For
		// example, DIF 30 and DEA 20 require a bar of 20.
		CBlockPicHis macd = page(app, his, 5); // MACD: bar = 2 (DIF - DEA)
		app.screenshot("kline-macd");
		for (Object o : macd.items) {
			long[] v = ((HistoryItem) o).values;
			assertEquals(2 * (v[0] - v[1]), v[2]);
		}
		CBlockPicHis kdj = page(app, his, 6); // KDJ: J = 3K - 2D
		for (Object o : kdj.items) {
			long[] v = ((HistoryItem) o).values;
			assertEquals(3 * v[0] - 2 * v[1], v[2]);
		}
		for (int tab = 7; tab <= 8; tab++) { // RSI and WR lie within 0..100 (x1000)
			CBlockPicHis osc = page(app, his, tab);
			for (Object o : osc.items) {
				long v = ((HistoryItem) o).values[0];
				assertTrue("tab " + tab + ": " + v, v >= 0 && v <= 100000);
			}
		}
	}

	/**
	 * MENU → 设置指标 → the first MA parameter typed and confirmed becomes the app's parameter;
	 * MENU → 选择指标 → KDJ turns the panel under the chart to the server's KDJ lines.
	 */
	@Test
	public void indicatorParameterAndChoice() throws Exception {
		AppRun app = startKline();
		final CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);
		// The MENU key is sent to the activity directly. The 300 ms run lets the menu appear
		// before its item is found by text.
		app.activity.onKeyDown(android.view.KeyEvent.KEYCODE_MENU,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
		app.run(300);
		app.tap(StockMenuTest.find(app.activity.getWindow().getDecorView(), "设置指标"));
		android.app.AlertDialog dialog = app.untilTitle("设置指标参数", 5000);
		CBlockSetParam params = find(dialog.getWindow().getDecorView(), CBlockSetParam.class);
		int before = cn.galvizo.AppConfig.indicatorParams[0];
		params.paramSpinner.setSelection(0); // K线均线参数
		// num1Edit is touched before its text is set to a period two above the current one, and
		// clickOkKey then confirms the dialog.
		params.num1Edit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		params.num1Edit.setText(String.valueOf(before + 2));
		params.m_ymEditBox.clickOkKey();
		app.run(300);
		assertEquals(before + 2, cn.galvizo.AppConfig.indicatorParams[0]);
		assertTrue(!dialog.isShowing());
		// Once the period changes, the chart requests its lines again. Each poll therefore
		// recomputes the mean of the last n closes and accepts a difference of at most 10, and
		// last > n guards both the loop and the result until enough bars exist.
		final int n = before + 2; // the chart asks again: its MA1 line and legend follow
		app.until("MA" + n, 10000, () -> {
			int last = his.items.size() - 1;
			long sum = 0;
			for (int i = last - n + 1; i <= last && last > n; i++)
				sum += ((HistoryItem) his.items.elementAt(i)).close;
			return last > n && Math.abs(sum / n - ((HistoryItem) his.items.elementAt(last)).averages[0]) <= 10;
		});
		// The first label of volumeIndicator must read the new period followed by "=", for example
		// "7=" when the period went from 5 to 7.
		assertEquals(n + "=", ((ChartIndicator) StockMenuTest.field(his, "volumeIndicator")).labels[0]);
		// The static period is restored so that later tests start from the original value.
		cn.galvizo.AppConfig.indicatorParams[0] = before;

		app.activity.onKeyDown(android.view.KeyEvent.KEYCODE_MENU,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
		app.run(300);
		app.tap(StockMenuTest.find(app.activity.getWindow().getDecorView(), "选择指标"));
		android.app.AlertDialog choice = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("切换指标", String.valueOf(org.robolectric.Shadows.shadowOf(choice).getTitle()));
		// Item 2 is the third entry in the choice list. The wait also needs a non-zero first
		// value, so the formula check below runs on lines that have been delivered.
		org.robolectric.Shadows.shadowOf(choice).clickOnItem(2); // KDJ
		final CBlockPicHisFlipper panel = his.indicatorFlipper;
		app.until("KDJ lines in the panel", 10000, () -> panel.currentBlock instanceof CBlockPicHis
				&& ((CBlockPicHis) panel.currentBlock).indicatorPainter instanceof KdjIndicator
				&& ((CBlockPicHis) panel.currentBlock).items.size() > 30
				&& ((HistoryItem) ((CBlockPicHis) panel.currentBlock).items.lastElement()).values[0] != 0);
		assertTrue(panel.currentBlock.isShown());
		for (Object o : ((CBlockPicHis) panel.currentBlock).items) {
			long[] v = ((HistoryItem) o).values;
			assertEquals(3 * v[0] - 2 * v[1], v[2]);
		}
		app.run(500);
		app.screenshot("kline-choice-kdj");
	}

	/** ChartIndicator range rule on a small series: zero is kept near the middle of MACD's scale. */
	@Test
	public void macdRangeMirrorsTheLargerSide() throws Exception {
		// The page is built on a bare Activity with no server, so only the range computation is
		// exercised. computeRange(0, 3) spans all three items.
		CBlockPicHis his = new CBlockPicHis(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get());
		// In the first series the larger side is 50, which gives max 50 and min -51. In the second
		// it is -30, which gives min -30 and max 31. The side with the larger magnitude is kept,
		// and the other side mirrors it one unit further out.
		long[][] series = { { 50, -20, 0 }, { 10, -30, 0 } }; // DIF values of three bars
		long[][] expected = { { -51, 50 }, { -30, 31 } };     // min, max
		for (int s = 0; s < series.length; s++) {
			his.items.clear();
			for (long v : series[s]) {
				HistoryItem item = new HistoryItem(his);
				item.values[0] = v;
				item.values[1] = v;
				item.values[2] = 0;
				his.items.addElement(item);
			}
			// Setting maPeriods to 0 means no bar is treated as lying before a line begins, so all
			// three take part in the range.
			his.maPeriods[0] = his.maPeriods[1] = his.maPeriods[2] = 0; // every line valid from bar 0
			MacdIndicator macd = new MacdIndicator(his);
			macd.computeRange(0, 3);
			assertEquals(expected[s][0], macd.min);
			assertEquals(expected[s][1], macd.max);
		}
	}

	/**
	 * Finds the first view of the type in depth-first order, the view itself included, or returns
	 * null. Here it reaches CBlockSetParam inside the dialog's decor view.
	 */
	static <T> T find(android.view.View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}
}
