/*
 * Checks the widget deep link end to end. The app is started and logged in first. A CDaoActivity
 * is then built with the widget's intent and must forward to CStock and finish itself. That
 * forwarded intent is delivered to the running activity the way the system would, and the stock's
 * pager must come up showing code 600000.
 */
package cn.galvizo.pad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.ui.CBlockPager;

import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The widget's deep link (CDaoActivity) brings the running app to the stock's pager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class WidgetEntryTest {
	/**
	 * Depth-first search for a shown TextView whose whole text equals the given one; a hidden view
	 * or a partial match does not count.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void widgetOpensStockPager() throws Exception {
		AppRun app = AppRun.start();
		app.until(CBlockMenu.class, 20000);
		app.until("the login reply", 10000, () -> cn.galvizo.AppConfig.homeReady); // a running session
		Bundle params = new Bundle();
		params.putString("name", "stockwidget://goodsid=600000");
		params.putInt("blockid", R.layout.sywg_goods_pager);
		params.putInt("goodsid", 600000);
		params.putString("goodsname", "浦发银行");
		Intent widget = new Intent("stockwidget://goodsid=600000");
		widget.putExtra("params", params);
		// Only create() runs, so the forwarding intent must already be queued by the end of
		// onCreate for the next two assertions to hold.
		CDaoActivity dao = Robolectric.buildActivity(CDaoActivity.class, widget).create().get();
		Intent toApp = shadowOf(dao).getNextStartedActivity();
		assertEquals(CStock.class.getName(), toApp.getComponent().getClassName());
		assertTrue(dao.isFinishing());
		app.controller.pause().newIntent(toApp).resume(); // as the system delivers it to the running activity
		CBlockPager pager = app.until(CBlockPager.class, 20000);
		// The pager fills in asynchronously, so the code is polled for rather than asserted once.
		app.until("the stock's code on screen", 5000, () -> shows(pager, "600000"));
	}
}
