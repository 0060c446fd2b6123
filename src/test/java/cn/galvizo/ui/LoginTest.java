/*
 * Tests the phone login form reached from the trade gate. Each test starts the local servers and
 * clears the phone before the app starts. The app logs in as the device, then the form is opened
 * through the neutral button of the dialog tradeVerify raises. A valid phone and password must
 * leave a phone session with user right 0. A short phone or password is refused on the form, and a
 * wrong password for a known phone drops the session, phone and password until the form is
 * cancelled.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;

/** The login form (reached from the trade gate's 登录) and what a rejected login does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class LoginTest {

	/**
	 * Needs a device session and no phone: tradeVerify then returns false and shows a dialog whose
	 * neutral button leads to the form.
	 */
	private static CBlockLogin openLoginForm(AppRun app) throws Exception {
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("device login", 10000, () -> AppConfig.sessionActive);
		assertFalse(home.tradeVerify()); // no phone yet: the register/login dialog
		app.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
		return app.until(CBlockLogin.class, 5000);
	}

	/**
	 * Fills both fields and taps OK; each caller waits for the app's own answer.
	 */
	private static void submit(AppRun app, CBlockLogin form, String phone, String password) throws Exception {
		form.accountInput.setText(phone);
		form.passwordInput.setText(password);
		app.tap(form.okButton);
	}

	/** A phone and password log in: the server's session holds that phone, and home comes back. */
	@Test
	public void loginWithPhoneAndPassword() throws Exception {
		LocalServers.start(); // before AppConfig loads
		AppConfig.phoneNumber = ""; // a device without a registered phone
		AppRun app = AppRun.start();
		CBlockLogin form = openLoginForm(app);
		// the form spans the page: one-line buttons
		assertEquals(((android.view.View) form.getParent()).getWidth(), form.getWidth());
		assertEquals(1, form.cancelButton.getLineCount());
		submit(app, form, "13800000011", "secret1");
		app.until(CBlockMenu.class, 10000);
		app.until("phone login", 10000, () -> AppConfig.sessionActive);
		assertEquals("13800000011", AppConfig.phoneNumber);
		assertTrue(form.tradeVerify()); // the trade gate opens with a phone session
		assertEquals(0, AppConfig.userRight); // unpaid
	}

	/** Form checks, then a wrong password for a known phone: the session and the phone are dropped. */
	@Test
	public void rejectedInputAndWrongPassword() throws Exception {
		LocalServers.start(); // before AppConfig loads
		AppConfig.phoneNumber = ""; // a device without a registered phone
		AppRun app = AppRun.start();
		CBlockLogin form = openLoginForm(app);
		// Seven digits fail the phone check, which answers with a dialog; the password under 6
		// characters is reported by a toast instead, read at once without waiting.
		submit(app, form, "1380000", "secret1");
		app.untilMessage("您输入的手机号有错误，请重新输入。", 5000);
		submit(app, form, "13800000012", "123");
		assertEquals("您输入的密码少于6位，请重新输入。", ShadowToast.getTextOfLatestToast());

		// Makes the phone known with secret2, so the next login meets an existing account with a
		// wrong password.
		registerAtServer("13800000012", "secret2");
		submit(app, form, "13800000012", "wrong99");
		AlertDialog out = RecommendTest.tip(app, "请进入软件后用新的注册密码重新提交注册。");
		assertEquals("用户登录", AppRun.title(out));
		assertFalse(AppConfig.sessionActive);
		assertEquals("", AppConfig.phoneNumber);
		assertEquals("", AppConfig.password);
		app.tap(out.getButton(AlertDialog.BUTTON_POSITIVE));
		app.tap(form.cancelButton);
		app.until(CBlockMenu.class, 10000); // back home, logged in again as the device
		app.until("device login", 10000, () -> AppConfig.sessionActive);
		assertEquals("", AppConfig.phoneNumber);
	}

	/** The server's own model: the phone is known with that password (as after a registration). */
	private static void registerAtServer(String phone, String password) throws Exception {
		java.lang.reflect.Field f = stubs.quote.QuoteServer.class.getDeclaredField("accounts");
		f.setAccessible(true);
		Object accounts = f.get(LocalServers.quote);
		java.lang.reflect.Method m = accounts.getClass().getDeclaredMethod("register", String.class, String.class);
		m.setAccessible(true);
		m.invoke(accounts, phone, password);
	}
}
