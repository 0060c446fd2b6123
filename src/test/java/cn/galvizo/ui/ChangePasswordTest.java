/*
 * Changes a phone account's password through the 修改密码 form against the local quote server. An
 * empty new password must send nothing. A filled one must change the password the server holds and
 * clear the old-password field, and a fresh start must then log in as that phone. The server's
 * accounts are reached through reflection on QuoteServer's private accounts field.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;

/** 修改密码 of the account list sends 2801; the server keeps the new password, the next start logs in with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class ChangePasswordTest {

	/** The server's own model: the account of a phone. */
	private static Object account(String phone) throws Exception {
		// Reads the accounts object of the running LocalServers.quote and invokes its register
		// method with abc123; the result is used as the account object whose password field
		// serverPassword reads. LocalServers.start must have run first.
		java.lang.reflect.Field f = stubs.quote.QuoteServer.class.getDeclaredField("accounts");
		f.setAccessible(true);
		Object accounts = f.get(LocalServers.quote);
		java.lang.reflect.Method m = accounts.getClass().getDeclaredMethod("register", String.class, String.class);
		m.setAccessible(true);
		return m.invoke(accounts, phone, "abc123"); // registers it with that password if new
	}

	private static String serverPassword(String phone) throws Exception {
		Object a = account(phone);
		java.lang.reflect.Field f = a.getClass().getDeclaredField("password");
		f.setAccessible(true);
		return (String) f.get(a);
	}

	/** The phone login would outlive its test (statics): the next start is a device's again. */
	@After
	public void forgetPhone() {
		AppConfig.phoneNumber = "";
		AppConfig.password = "";
	}

	@Test
	public void changePassword() throws Exception {
		LocalServers.start();
		// The server must know the phone with abc123 before the app logs in with it.
		account("13800000061");
		AppConfig.phoneNumber = "13800000061"; // what the phone's login by 用户注册 leaves
		AppConfig.password = "abc123";
		AppRun app = RecommendTest.start();
		CBlockList list = RecommendTest.openSystemList(app);
		SystemListTest.tapItem(app, list, "修改密码");
		CBlockChangePwd form = app.until(CBlockChangePwd.class, 5000);
		form.usernameEdit.setText("13800000061");
		form.oldValueEdit.setText("abc123");

		// the new password left empty: no request
		app.tap(form.submitButton);
		app.untilMessage("新密码输入有误，请重新输入", 5000);
		// Gives any request that would have been sent time to reach the server before its password
		// is checked as unchanged.
		app.run(500);
		assertEquals("abc123", serverPassword("13800000061"));

		form.newValueEdit.setText("xyz789");
		form.renewValueEdit.setText("xyz789");
		app.tap(form.submitButton);
		// the reply's, not the 温馨提示 of the empty password, which is still open
		assertEquals("温馨提示", AppRun.title(app.untilMessage("密码修改成功", 5000)));
		assertEquals("xyz789", serverPassword("13800000061"));
		assertEquals("", form.oldValueEdit.getText().toString());
		app.screenshot("change-password");

		// the next start logs in as the phone with the new password (the old one is refused)
		app = AppRun.start();
		app.until("login", 10000, () -> AppConfig.sessionActive);
		assertEquals("13800000061", AppConfig.phoneNumber);
	}
}
