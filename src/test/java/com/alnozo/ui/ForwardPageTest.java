/*
 * Checks the portal page against the ads the local server serves. The page is opened as the logo
 * and post-login route do. Each area's first ad must show up as the last AlertKey under that
 * area's position. The test then taps the server banner on the big tile, expecting a web page
 * loaded with its link. After returning to the portal, it taps the 市场 tile, expecting the market
 * grid. serverAds asks the server for the same JSON it served, so the expected values follow the
 * server's host and port.
 */
package com.alnozo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockMenu;
import com.alnozo.data.AlertKey;

/** The portal page takes its ad banners from /Info/ad.ashx; banners and tiles lead to their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class ForwardPageTest {
	@Test
	public void bannersFromServerAndTileToMarket() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		// what the pad menu's logo (nav command 98) and the post-login route call
		home.goToForwardPage();
		SWForwardPage page0 = app.until(SWForwardPage.class, 5000);

		SWForwardPage page = page0;
		JSONArray area = new JSONObject(serverAds()).getJSONArray("area");
		// Position 101 holds more than one key only after the server's ads are added behind
		// whatever the page put there first, so the loop below reads the last key of each
		// position.
		app.until("ads", 10000, () -> ((List<?>) page0.adMap.get("101")).size() > 1);
		for (int i = 0; i < area.length(); i++) {
			JSONObject ad = area.getJSONObject(i).getJSONArray("data").getJSONObject(0);
			List<?> keys = (List<?>) page.adMap.get(area.getJSONObject(i).getString("position"));
			// name, group and tag of the key hold the ad's imageUrl, link and pageKey
			// respectively.
			AlertKey key = (AlertKey) keys.get(keys.size() - 1);
			assertEquals(ad.getString("imageUrl"), key.name);
			assertEquals(ad.getString("link"), key.group);
			assertEquals(ad.getString("pageKey"), key.tag);
		}

		// a tap on the server's banner of the big tile (position 101) opens the banner's link
		ViewGroup grid = (ViewGroup) page.findViewById(R.id.sywg_forward_content);
		// The grid's second child is the big tile carrying the position 101 banners.
		ViewPager banners = (ViewPager) grid.getChildAt(1).findViewById(R.id.vp_ads);
		// The adapter's views list is private, so it is read by reflection to reach the banner
		// image views.
		Field views = AdPagerAdapter.class.getDeclaredField("views");
		views.setAccessible(true);
		List<?> images = (List<?>) views.get(banners.getAdapter());
		// The last image is the server's banner, matching the last key checked above.
		app.tap((View) images.get(images.size() - 1));
		SWWebViewPage web = app.until(SWWebViewPage.class, 5000);
		assertEquals(area.getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("link"),
				shadowOf(web.webView).getLastLoadedUrl());

		// the 市场 tile opens the market list
		home.goToForwardPage();
		page = app.until(SWForwardPage.class, 5000);
		grid = (ViewGroup) page.findViewById(R.id.sywg_forward_content);
		// The sixth child of the grid is checked to be the 市场 tile before it is tapped, so a
		// reordered grid fails here rather than later.
		assertTrue(cn.galvizo.ui.ServerNews.texts(grid.getChildAt(5)).contains("市场"));
		app.tap(grid.getChildAt(5));
		app.until(CBlockGrid.class, 5000);
	}

	/** The ad JSON the server computes for its own address. */
	private static String serverAds() throws Exception {
		// textRoutes and its ads(String) method are private to the server, so both are reached by
		// reflection.
		Field f = LocalServers.quote.getClass().getDeclaredField("textRoutes");
		f.setAccessible(true);
		Object routes = f.get(LocalServers.quote);
		Method ads = routes.getClass().getDeclaredMethod("ads", String.class);
		ads.setAccessible(true);
		return (String) ads.invoke(routes, LocalServers.quote.hostPort());
	}
}
