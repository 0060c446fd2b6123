/*
 * Robolectric UI test of the start-page flow. With AppConfig.useStartPage set and no stored phone,
 * a first launch shows SWStartPage and then the register page. That form refuses a short number
 * and accepts a full one, which leads to the home menu and an active session. A second
 * AppRun.start in the same test reuses the static AppConfig.phoneNumber left by the first, so the
 * start page logs in by itself. AppConfig fields are static and outlive the test, so an @After
 * hook switches the start page off again.
 */
package com.alnozo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

/** Start page (AppConfig.useStartPage) and the phone-number page it leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StartPageTest {

	/**
	 * Runs after every test, failing ones included, so later tests start on the plain home page
	 * rather than the start page.
	 */
	@After
	public void plainStart() {
		AppConfig.useStartPage = false;
	}

	/**
	 * A first start runs the progress to the phone page; a phone logs in and goes home. The next
	 * start logs in with that phone at once (auto login) without the phone page.
	 */
	@Test
	public void phonePageThenAutoLogin() throws Exception {
		LocalServers.start(); // before AppConfig loads
		AppConfig.useStartPage = true;
		// An empty phone is what sends the start page on to the register page instead of logging
		// in.
		AppConfig.phoneNumber = "";
		AppRun app = AppRun.start();
		assertTrue(AppRun.current() instanceof SWStartPage);
		SWRegisterPage page = app.until(SWRegisterPage.class, 10000);

		EditText phone = (EditText) page.findViewById(R.id.sywg_register_edt);
		phone.setText("1380000");
		app.tap(page.findViewById(R.id.sywg_register_enable_btn));
		// "1380000" has only seven digits, so the page refuses it with this message and stays
		// where it is.
		app.untilMessage("请输入正确的手机号", 5000);

		phone.setText("13800000041"); // a phone no other test logs in with (the server keeps its password)
		app.tap(page.findViewById(R.id.sywg_register_enable_btn));
		app.until(CBlockMenu.class, 10000);
		app.until("phone login", 10000, () -> AppConfig.sessionActive);
		assertEquals("13800000041", AppConfig.phoneNumber);

		// AppConfig is not reset between the two starts; the phone stored by the first login is
		// what lets this start skip the register page.
		AppRun again = AppRun.start();
		SWStartPage start = (SWStartPage) AppRun.current();
		again.until("auto login", 5000, () -> "正在登录...".equals(start.hintView.getText().toString()));
		again.until(CBlockMenu.class, 10000);
		again.until("phone login", 10000, () -> AppConfig.sessionActive);
		assertEquals("13800000041", AppConfig.phoneNumber);
	}
}
