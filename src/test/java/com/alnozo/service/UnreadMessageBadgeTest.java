/*
 * Checks that the app's main activity starts MessageGetor, that the unread count returned by the
 * local server appears on the message button's badge, that the button opens the message-centre web
 * page, and that destroying the activity stops the service. Robolectric only records service
 * starts, so the service is run by hand from the intent the activity started.
 */
package com.alnozo.service;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** S2: CStock starts MessageGetor; its count of unread messages shows on the message button, which opens the message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class UnreadMessageBadgeTest {
	@Test
	public void theServersUnreadCountShowsOnTheMessageButton() throws Exception {
		AppRun app = AppRun.start();
		app.until(CBlockMenu.class, 15000);
		Application host = RuntimeEnvironment.getApplication();
		Intent started;
		// Skips other started services until MessageGetor's. started ends as null when no such
		// service was started, and the assertion below reports that case.
		do
			started = shadowOf(host).getNextStartedService();
		while (started != null && !MessageGetor.class.getName().equals(started.getComponent().getClassName()));
		assertNotNull("CStock starts MessageGetor", started);
		// the host runs the service CStock asked for
		ServiceController<MessageGetor> service = Robolectric.buildService(MessageGetor.class, started).create().startCommand(0, 1);
		// The server's reply is used as-is as the expected badge text, so the count is compared as
		// the exact string.
		String count = AppRun.serverText("/Info/news.ashx?flag=5&id=");
		// The badge counts only once it is visible and non-empty; before the service's result
		// arrives it may be hidden or blank.
		app.until("the badge", 8000, () -> {
			TextView badge = (TextView) app.activity.findViewById(R.id.msgbtn_msg_text);
			return badge != null && badge.getVisibility() == View.VISIBLE && badge.getText().length() > 0;
		});
		assertEquals(count, ((TextView) app.activity.findViewById(R.id.msgbtn_msg_text)).getText().toString());
		// the button leads to the info hall's message centre
		app.tap(app.activity.findViewById(R.id.c_msgbtn));
		com.alnozo.ui.SWWebViewPage hall = app.until(com.alnozo.ui.SWWebViewPage.class, 3000);
		assertTrue(hall.webView.getUrl(), hall.webView.getUrl().startsWith(com.alnozo.ui.UrlConfig.pIndexUrl + "?i=9&"));
		// After the activity is destroyed, its stop request is read from the recorded stopped
		// services. The service controller is then destroyed to end the instance built by hand.
		app.controller.pause().stop().destroy();
		assertEquals("CStock.onDestroy stops the service", MessageGetor.class.getName(), shadowOf(host).getNextStoppedService().getComponent().getClassName());
		service.destroy();
	}
}
