/*
 * Runs the app against the local servers with a saved phone and password, feeds the alert service
 * the intents the app started, and follows the notification it posts. runAlertService collects the
 * SWAlertMessageGetor start intents until the START for the user arrives, then replays them all,
 * in order, into one service instance. One test registers a hit alert first and follows its
 * notification to YMNotifyInfoList and on to CDaoActivity. The other has no alert and follows a
 * message notification through CDaoActivity back to the running activity's web page. Both clear
 * AppConfig's phone and password in finally.
 */
package com.alnozo.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.CDaoActivity;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.YMNotifyInfoList;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** S1: login starts SWAlertMessageGetor; an alert the market has hit is notified and opens YMNotifyInfoList. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class AlertNotificationTest {
	/**
	 * The host runs SWAlertMessageGetor with what the app sends it (INIT at start, START after the
	 * login), waiting for the START for the given user.
	 */
	static void runAlertService(AppRun app, String user) throws Exception {
		// Intents are kept across polls because getNextStartedService consumes each one; without
		// this list, the INIT sent at start-up would be lost before START appears.
		List<Intent> sent = new ArrayList<Intent>();
		app.until("SWAlertMessageGetor started for " + user, 10000, () -> {
			// Drains every started service on each poll, keeping only those aimed at
			// SWAlertMessageGetor.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
				if (SWAlertMessageGetor.class.getName().equals(i.getComponent().getClassName()))
					sent.add(i);
			Intent last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
			// Done only when the latest kept intent is a START carrying this user id; a START for
			// another user keeps the wait going.
			return last != null && "HY.AlertMessageGetor.START".equals(last.getAction()) && user.equals(last.getStringExtra(SWAlertMessageGetor.userIdKey));
		});
		// The service is created from the first kept intent, then receives every kept intent in
		// order, INIT before START, as the system would deliver them.
		ServiceController<SWAlertMessageGetor> service = Robolectric.buildService(SWAlertMessageGetor.class, sent.get(0)).create();
		for (Intent i : sent)
			service.withIntent(i).startCommand(0, 1);
	}

	@Test
	public void aPriceAlertHitIsNotifiedAndListed() throws Exception {
		LocalServers.start();
		// a user registered earlier: the phone and password his saved settings hold
		AppConfig.phoneNumber = "13911112222";
		AppConfig.password = "123456";
		AppConfig.sessionActive = false; // a new process: an earlier test's session is not this one's
		try {
			// his alert on 浦发银行 (600000): price at or above 0.01, which the market has reached
			AppRun.serverText("/alert/manage/addalarm.aspx?guid=13911112222&stock=600000&value1=0.01&value2=");
			AppRun app = AppRun.start();
			app.until(CBlockMenu.class, 15000);
			Application host = RuntimeEnvironment.getApplication();
			runAlertService(app, "13911112222");
			NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
			// Polled because the service posts asynchronously; alertNotification skips any
			// notification whose ticker does not start with 预警信息.
			app.until("the alert notification", 8000, () -> alertNotification(nm) != null);
			Notification n = alertNotification(nm);
			assertEquals("预警信息  浦发银行上涨到0.01", n.tickerText.toString());

			// tapping it opens the alert list
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			// The intent saved in the notification's pending intent is built into the activity by
			// hand, standing for the user's tap.
			YMNotifyInfoList list = Robolectric.buildActivity(YMNotifyInfoList.class, open).setup().get();
			ListView rows = (ListView) list.findViewById(R.id.info_list_content);
			assertEquals(1, rows.getAdapter().getCount());
			assertEquals("浦发银行(600000)  预警价格：0.01", ((Map) rows.getAdapter().getItem(0)).get("r_row1"));
			assertEquals("浦发银行上涨到0.01", ((Map) rows.getAdapter().getItem(0)).get("r_row2"));
			// its row opens the stock
			rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
			// The row's click must start CDaoActivity carrying goodsid 600000, the alert's stock,
			// in its params bundle.
			Intent next = shadowOf(list).getNextStartedActivity();
			assertEquals(CDaoActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(600000, next.getBundleExtra("params").getInt("goodsid"));
		} finally {
			// Cleared even when an assertion fails, so later tests do not start with this user's
			// phone and password.
			AppConfig.phoneNumber = "";
			AppConfig.password = "";
		}
	}

	/**
	 * Returns the first posted notification whose ticker text starts with 预警信息, or null, so
	 * callers can poll it; a null ticker is skipped rather than dereferenced.
	 */
	static Notification alertNotification(NotificationManager nm) {
		for (Notification n : shadowOf(nm).getAllNotifications())
			if (n.tickerText != null && n.tickerText.toString().startsWith("预警信息"))
				return n;
		return null;
	}

	/** Without an alert hit, a message-centre message is notified; its tap hands the page (web page, URL) through CDaoActivity to the running CStock, which loads it. */
	@Test
	public void aMessageIsNotifiedAndOpensItsPage() throws Exception {
		LocalServers.start();
		AppConfig.phoneNumber = "13922223333";
		AppConfig.password = "123456";
		AppConfig.sessionActive = false; // a new process: an earlier test's session is not this one's
		try {
			AppRun app = AppRun.start();
			app.until(CBlockMenu.class, 15000);
			runAlertService(app, "13922223333");
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			// Any notification counts here, because no alert is registered for this user.
			app.until("the notification", 8000, () -> shadowOf(nm).size() > 0);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			// The expected values come from the server's message endpoint for this phone: the
			// first entry's m must equal the notification's content text, and its u builds the
			// expected address.
			JSONObject first = new JSONObject(AppRun.serverText("/alert/ws/nd.aspx?phone=13922223333&date=&dateN=")).getJSONArray("oi").getJSONObject(0);
			assertEquals(first.getString("m"), shadowOf(n).getContentText().toString());

			// tapping it: CDaoActivity hands the page to CStock
			Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
			CDaoActivity dao = Robolectric.buildActivity(CDaoActivity.class, tapped).create().get();
			Intent toApp = shadowOf(dao).getNextStartedActivity();
			// Example: with serverUrl S and u equal to X, the expected infourl is
			// S/Info/X&mobile=13922223333.
			assertEquals(AppConfig.serverUrl + "/Info/" + first.getString("u") + "&mobile=13922223333", toApp.getBundleExtra("params").getString("infourl"));
			assertEquals(cn.galvizo.pad.CStock.class.getName(), toApp.getComponent().getClassName());
			assertEquals(R.layout.sywg_webview_page, toApp.getBundleExtra("params").getInt("blockid"));
			// ... which, running, shows the web page loading that address
			app.controller.pause().newIntent(toApp).resume(); // as the system delivers it to the running activity
			com.alnozo.ui.SWWebViewPage page = app.until(com.alnozo.ui.SWWebViewPage.class, 5000);
			// Polled because the page may load the address after it is shown; the expected value
			// is the same infourl that CDaoActivity put in the params bundle.
			app.until("the message's address", 5000, () -> toApp.getBundleExtra("params").getString("infourl").equals(shadowOf(page.webView).getLastLoadedUrl()));
		} finally {
			AppConfig.phoneNumber = "";
			AppConfig.password = "";
		}
	}
}
