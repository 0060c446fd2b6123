/*
 * Checks the 营业网点 page end to end with a fixed location. A network provider is enabled and a fix
 * in Beijing is simulated. The CityGeocoder shadow turns any fix into locality 北京市. The page must
 * then list the same branches, in the same order, as the server returns for province 北京. Tapping
 * the second branch must centre the embedded SWmapView on that branch, add the marker overlay and
 * show the branch's name and address in the popup. hostEmbeddedActivities must run before the page
 * is opened, since the map is launched through CStock's LocalActivityManager.
 */
package com.alnozo.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.galvizo.pad.AppRun;
import com.alnozo.map.SWmapView;
import com.amap.mapapi.core.GeoPoint;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The system page's 营业网点 locates the device, lists the branches of its city and shows a tapped one on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land", shadows = SalesNetworkTest.CityGeocoder.class)
public class SalesNetworkTest {
	/** Host part: the device's geocoder places the fix of this test in 北京市. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Every call returns the same single Address, whatever the coordinates or maxResults.
			Address a = new Address(Locale.CHINA);
			a.setLocality("北京市");
			return Collections.singletonList(a);
		}
	}

	/**
	 * Host part: lets CStock's LocalActivityManager launch SWmapView under Robolectric, whose
	 * ActivityThread has no system context and whose package manager cannot answer the SDK
	 * sandbox check that SDK 35 makes on each launch (the check is switched off by its flag).
	 */
	static void hostEmbeddedActivities() throws Exception {
		// mSystemContext is private in ActivityThread and is set by reflection to the
		// application's base context.
		java.lang.reflect.Field sc = android.app.ActivityThread.class.getDeclaredField("mSystemContext");
		sc.setAccessible(true);
		sc.set(org.robolectric.RuntimeEnvironment.getActivityThread(), org.robolectric.RuntimeEnvironment.getApplication().getBaseContext());
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		Class<?> ff = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		java.lang.reflect.Field f = flags.getDeclaredField("FEATURE_FLAGS");
		f.setAccessible(true);
		// FakeFeatureFlagsImpl is built around the current flags object and then installed in its
		// place, so only the one flag set below changes.
		Object fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl").getConstructor(ff).newInstance(f.get(null));
		fake.getClass().getMethod("setFlag", String.class, boolean.class).invoke(fake, flags.getField("FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT").get(null), false);
		f.set(null, fake);
	}

	@Test
	public void branchesOfTheLocatedCityAreListedAndMapped() throws Exception {
		AppRun app = AppRun.start();
		hostEmbeddedActivities();
		app.until(CBlockMenu.class, 15000);
		app.tap(YouAndMeChatTest.menuItem(app, R.drawable.sywg_menubar_system_bg));
		SwSystemPage page = app.until(SwSystemPage.class, 5000);
		LocationManager lm = (LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled before the page is opened and the fix is simulated after, so it
		// reaches the listener the page registers.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		app.tap(app.viewWithText("营业网点"));
		Location loc = new Location(LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(39.9); loc.setLongitude(116.4); loc.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(loc);
		SwCBlockSalesNetwork block = (SwCBlockSalesNetwork) page.findViewById(R.id.sales_network);
		ListView list = (ListView) block.findViewById(R.id.lv_info);
		app.until("the branch list", 8000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// the server's branches of the located city (北京市 contains its city 北京)
		JSONArray branches = new JSONArray(AppRun.serverText("/hy2/HY_YYTNew.aspx?flag=2&province=" + java.net.URLEncoder.encode("北京", "UTF-8")));
		assertEquals(branches.length(), list.getAdapter().getCount());
		for (int i = 0; i < branches.length(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			// Each row's tv_road shows branch_name and tv_num shows Address, checked for every
			// position.
			assertEquals(branches.getJSONObject(i).getString("branch_name"), ((TextView) row.findViewById(R.id.tv_road)).getText().toString());
			assertEquals(branches.getJSONObject(i).getString("Address"), ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
		}
		assertEquals("北京", ((TextView) ((android.widget.Spinner) block.findViewById(R.id.spinner_b)).getSelectedView()).getText().toString());

		// a tap on the second branch centres the map on it and shows its popup
		list.performItemClick(null, 1, 1);
		app.run(300);
		SWmapView map = (SWmapView) app.activity.getLocalActivityManager().getActivity("mapView");
		JSONObject second = branches.getJSONObject(1);
		// contactor and seat_num are scaled by 1,000,000 and truncated to int, so 39.9 becomes
		// 39900000.
		assertEquals(new GeoPoint((int) (1000000.0D * Double.parseDouble(second.getString("contactor"))), (int) (1000000.0D * Double.parseDouble(second.getString("seat_num")))),
				map.mapView.getController().getCenter());
		assertTrue(map.mapView.getOverlays().contains(map.markerOverlay));
		assertEquals(second.getString("branch_name") + "," + second.getString("Address"),
				((TextView) map.mapView.findViewById(R.id.tv_popu)).getText().toString());
		app.screenshot("sales");
	}
}
