/*
 * Tests the chat page reached from the quote menu bar after a trade login. The service list is
 * filled from the server, choosing a staff member opens a session, and a sent question comes back
 * as a reply row; a staff member listed offline brings up an offline alert instead. open chains
 * TradeRun's start, login and menu switch, then delivers the started activity's intent by hand,
 * keeping the run in the app field for the test body. @After clears AppConfig.tradeInfo so the
 * next start has no trade login.
 */
package com.alnozo.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The menu bar's YOUandME opens the chat; a question to the service staff is answered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class YouAndMeChatTest {
	/** The menu bar item showing the given icon (CBlock.addRelativeBar gives the icon the drawable's id). */
	static android.view.View menuItem(AppRun app, int icon) {
		// Walks up from the icon to the first clickable ancestor, which is the menu item itself.
		// Returns null if no view on the way up is clickable.
		android.view.View v = app.activity.findViewById(icon);
		while (v != null && !v.isClickable())
			v = (android.view.View) v.getParent();
		return v;
	}

	private AppRun app;

	/** Start, trade login, back to the quotes (行情), then the menu bar's YOUandME. */
	private HYYouAndMe open() throws Exception {
		app = com.alnozo.trade.TradeRun.start();
		com.alnozo.trade.TradeRun.login(app, "10001", "123456");
		com.alnozo.trade.TradeRun.menu(app, "行情");
		app.tap((View) com.alnozo.trade.TradeRun.field(com.alnozo.trade.TradeRun.find(com.alnozo.trade.main.CTrade.m_mainCtrl,
				com.alnozo.trade.ctrls.ui.EmClassPadMenu.class), "marketButton"));
		// Robolectric only records the quotes screen's intent, so it is handed back to the running
		// activity as a new intent.
		app.controller.newIntent(shadowOf(app.activity).getNextStartedActivity());
		app.until(cn.galvizo.ui.CBlockGrid.class, 5000);
		app.tap(menuItem(app, R.drawable.sywg_menubar_diagnosis_bg)); // YOUandME
		return app.until(HYYouAndMe.class, 5000);
	}

	/** Statics outlive the test: the next start has no trade login. */
	@After
	public void forgetTradeLogin() {
		AppConfig.tradeInfo = "";
	}

	@Test
	public void aQuestionToTheServiceCentreIsAnswered() throws Exception {
		HYYouAndMe chat = open();
		ListView services = (ListView) chat.findViewById(R.id.youandme_my_severice);
		// Row 0 is the service centre header, so more than one row means at least one staff member
		// has arrived.
		app.until("the service staff", 8000, () -> services.getAdapter().getCount() > 1);
		assertEquals("客户服务中心", ((TextView) services.getAdapter().getView(0, null, services)).getText().toString());
		String staff = (String) ((HashMap) services.getAdapter().getItem(1)).get("service_name");

		// List positions are shifted by one for the header row, so position 1 is the first staff
		// member.
		services.performItemClick(null, 1, 1);
		// sessionId stays empty until the server answers the session request.
		app.until("the session", 8000, () -> chat.sessionId.length() > 0);
		assertEquals(staff, ((TextView) chat.findViewById(R.id.youandme_item_name)).getText().toString());
		((TextView) chat.findViewById(R.id.youandme_content_ed)).setText("开户需要带什么证件？");
		app.tap(chat.findViewById(R.id.youandme_sendmsg));
		ListView messages = (ListView) chat.findViewById(R.id.youandme_chattingzone);
		// Every message row's oppositeside_content is scanned for the reply that echoes the
		// question.
		app.until("the answer", 10000, () -> {
			for (int i = 0; i < messages.getAdapter().getCount(); i++)
				if (String.valueOf(((HashMap) messages.getAdapter().getItem(i)).get("oppositeside_content")).contains("“开户需要带什么证件？”已收到"))
					return true;
			return false;
		});
		app.screenshot("youandme");
	}

	/** A staff member the server lists offline: the session answers so, the page says 当前客服不在线 and opens no chat. */
	@Test
	public void anOfflineStaffMemberIsSaidToBeOffline() throws Exception {
		HYYouAndMe chat = open();
		ListView services = (ListView) chat.findViewById(R.id.youandme_my_severice);
		app.until("the service staff", 8000, () -> services.getAdapter().getCount() > 1);
		// indexOf compares by map equality, so only an entry holding exactly one key, status, with
		// value "0" matches.
		int offline = chat.serviceStatusData.indexOf(Collections.singletonMap("status", "0"));
		assertTrue("the server lists one offline", offline >= 0);

		// offline + 1 turns the status index into a list position past the header row, which
		// assumes the list shares serviceStatusData's order after it.
		services.performItemClick(null, offline + 1, offline + 1);
		app.until("the offline notice", 8000, () -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof android.app.AlertDialog && d.isShowing()
						&& "当前客服不在线!".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage())))
					return true;
			return false;
		});
		// The chat area stays invisible, showing that no session was opened.
		assertEquals(View.INVISIBLE, chat.findViewById(R.id.youandme_right_content2).getVisibility());
	}
}
