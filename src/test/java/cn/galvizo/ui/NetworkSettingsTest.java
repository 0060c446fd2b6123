/*
 * Drives a phone login against a loopback HTTP server that answers every request with 504, and
 * checks that the login form then shows its proxy settings dialog. Cancelling a pick must leave
 * AppConfig's network type and proxy address unchanged. A second login reopens the dialog, where
 * picking CMWAP and confirming sets the changed flags and clears the form's dialog field.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.RadioGroup;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;

/** A login the network answers with an HTTP error brings up the proxy (APN) settings dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class NetworkSettingsTest {

	@Test
	public void gatewayErrorOpensProxyDialog() throws Exception {
		// The local servers must be up before AppConfig first loads, or it reads its settings
		// without them.
		LocalServers.start(); // before AppConfig loads
		AppConfig.phoneNumber = ""; // a device without a registered phone
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		home.tradeVerify();
		app.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL)); // 登录
		CBlockLogin form = app.until(CBlockLogin.class, 5000);

		// a gateway that answers every request with 504
		HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Port 0 lets the system choose a free port. The request body is drained before a bodiless
		// 504 (length -1) is sent.
		gateway.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(504, -1);
			ex.close();
		});
		gateway.start();
		// AppConfig fields are static and shared with other tests, so the real login URL is saved
		// here and restored in the finally block.
		String loginUrl = AppConfig.loginUrl;
		try {
			AppConfig.loginUrl = "http://127.0.0.1:" + gateway.getAddress().getPort();
			form.accountInput.setText("13800000031");
			form.passwordInput.setText("secret3");
			app.tap(form.okButton);
			// The null check comes first because the field stays null until the form builds the
			// dialog.
			app.until("proxy dialog", 10000, () -> form.m_NetworkDialog != null && form.m_NetworkDialog.isShowing());
			// a pick that is cancelled leaves the network settings as they were
			int type = AppConfig.networkType;
			String proxy = AppConfig.proxyAddress;
			((RadioGroup) form.m_NetworkDialog.findViewById(R.id.radio_network)).check(R.id.radio_network_cmwap);
			app.tap(form.m_NetworkDialog.getButton(AlertDialog.BUTTON_NEGATIVE));
			assertEquals(type, AppConfig.networkType);
			assertEquals(proxy, AppConfig.proxyAddress);
			// The login URL still points at the gateway, so this retry fails the same way and must
			// reopen the dialog.
			app.tap(form.okButton);
			app.until("proxy dialog again", 10000, () -> form.m_NetworkDialog != null && form.m_NetworkDialog.isShowing());
		} finally {
			AppConfig.loginUrl = loginUrl;
			gateway.stop(0);
		}
		// By this point the gateway is stopped, so the remaining asserts only inspect the dialog's
		// own state and AppConfig.
		AlertDialog dialog = (AlertDialog) form.m_NetworkDialog;
		assertEquals("代理服务器设置", String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle()));
		RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_network);
		assertEquals(R.id.radio_network_cmnet, group.getCheckedRadioButtonId()); // no SIM operator: CMNET

		group.check(R.id.radio_network_cmwap);
		// These asserts expect the pick to show in AppConfig before the positive button is tapped.
		assertEquals(0, AppConfig.networkType);
		assertEquals("http://10.0.0.172:80", AppConfig.proxyAddress);
		app.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(AppConfig.networkChanged);
		assertEquals(1, CBlock.rNetworkSelected);
		assertEquals(null, form.m_NetworkDialog);
	}
}
