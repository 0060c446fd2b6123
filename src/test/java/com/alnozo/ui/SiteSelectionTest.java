/*
 * Tests the system page's 站点选择. The first listed site must be the local quote server, drawn in
 * black text on a light row. The speed test must show a time in ms, and choosing the site must set
 * AppConfig.serverUrl to it. A login started from the page must make the session active again. A
 * second test adds a site on an unused loopback port and expects 连接失败 for it while the first site
 * still reports ms.
 */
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

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockDetail;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

/** System page → 站点选择: the listed sites, their speed test, choosing one and logging in there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class SiteSelectionTest {

	/**
	 * The tap goes to the icon's grandparent, the bar item that handles the click.
	 */
	private static SwSiteSelection openSitePage(AppRun app) throws Exception {
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		// menu bar item 系统: its icon carries the drawable's id (CBlock.addRelativeBar)
		app.tap((View) home.getViewById(R.drawable.sywg_menubar_system_bg).getParent().getParent());
		app.until(SwSystemPage.class, 5000);
		app.tap(app.viewWithText("站点选择"));
		return (SwSiteSelection) AppRun.current().getViewById(R.id.cstock_system_site);
	}

	/**
	 * getChildAt returns only rows the ListView has laid out, so it gives null for rows not yet
	 * created.
	 */
	private static View row(SwSiteSelection page, int i) {
		ListView list = (ListView) page.getViewById(R.id.lv_site);
		return list.getChildAt(i);
	}

	private static String speedOf(SwSiteSelection page, int i) {
		View row = row(page, i);
		// An empty string for a missing row lets the polling conditions keep waiting instead of
		// throwing.
		return row == null ? "" : ((TextView) row.findViewById(R.id.tv_speed)).getText().toString();
	}

	@Test
	public void speedTestChooseSiteAndLogin() throws Exception {
		AppRun app = AppRun.start();
		SwSiteSelection page = openSitePage(app);
		app.run(300);
		StockDetail site = (StockDetail) page.sites.get(0);
		assertEquals(LocalServers.quote.hostPort(), site.getName()); // the server list's lbip
		assertEquals(site.getCode(), ((TextView) row(page, 0).findViewById(R.id.txt_one)).getText().toString());
		// the black site names sit on a light page
		View top = app.activity.getWindow().getDecorView();
		// The decor view is drawn into a bitmap so the colour actually behind the row can be read.
		android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(top.getWidth(), top.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		top.draw(new android.graphics.Canvas(screen));
		int[] at = new int[2];
		row(page, 0).getLocationInWindow(at);
		// The sample is taken at the row's horizontal middle, 2 pixels below its top, where the
		// text does not reach.
		int behind = screen.getPixel(at[0] + row(page, 0).getWidth() / 2, at[1] + 2);
		assertEquals(0xFF000000, ((TextView) row(page, 0).findViewById(R.id.txt_one)).getCurrentTextColor());
		// Each channel must exceed 0xC0, that is 192 of 255, for the background to count as light.
		assertTrue(Integer.toHexString(behind), android.graphics.Color.red(behind) > 0xC0 && android.graphics.Color.green(behind) > 0xC0
				&& android.graphics.Color.blue(behind) > 0xC0);

		app.tap(page.getViewById(R.id.btn_site));
		app.until("speed", 5000, () -> speedOf(page, 0).endsWith("ms"));

		ListView list = (ListView) page.getViewById(R.id.lv_site);
		// Choosing the first row sets serverUrl by plain assignment, so it can be checked at once.
		list.performItemClick(row(page, 0), 0, 0);
		assertEquals("http://" + LocalServers.quote.hostPort(), AppConfig.serverUrl);

		// The flag is cleared first, so the wait below can only pass after a new login at the
		// chosen site.
		AppConfig.sessionActive = false;
		app.tap(page.getViewById(R.id.btn_login));
		app.until("login at the site", 10000, () -> AppConfig.sessionActive);
	}

	/** A site that does not answer shows 连接失败 once its retries are used up. */
	@Test
	public void unreachableSiteShowsFailure() throws Exception {
		AppRun app = AppRun.start();
		SwSiteSelection page = openSitePage(app);
		StockDetail dead = new StockDetail();
		dead.setCode("dead");
		// Port 1 on loopback is expected to have no listener, so connections to it fail.
		dead.setName("127.0.0.1:1");
		dead.setClose("127.0.0.1:1");
		page.sites.add(dead);
		app.tap(page.getViewById(R.id.btn_site));
		// The added site is the last row, so its speed text is polled until the retries end in
		// 连接失败.
		app.until("failure shown", 10000, () -> "连接失败".equals(speedOf(page, page.sites.size() - 1)));
		assertTrue(speedOf(page, 0).endsWith("ms"));
		// The shared sites list is restored so the added entry does not reach other tests.
		page.sites.remove(dead);
	}
}
