/*
 * Drives the app from start-up to the forward page, checks that its ninth tile reads 网厅, taps it,
 * and expects the web-view page to load the hall URL. That URL is built from the local quote
 * server's host and port plus the user code, account, phone number and current user id, and the
 * page must be titled 星汇通. The wait on AppConfig.sessionActive comes before the page switch, so
 * the phone number and trade values read for the expected URL belong to the logged-in session.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.ViewGroup;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;
import com.alnozo.trade.update.QuickTradeManager;
import com.alnozo.ui.SWForwardPage;
import com.alnozo.ui.SWWebViewPage;

/** The hall hand-off (网厅) opens the server's hall page with the user's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class WebHandOffTest {
	@Test
	public void hallTileOpensHallPage() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		home.goToForwardPage();
		SWForwardPage forward = app.until(SWForwardPage.class, 5000);
		// Child index 8 is the ninth tile. The assertion that follows checks its first text, so a
		// reordered layout fails there rather than at the URL comparison.
		ViewGroup tile = (ViewGroup) ((ViewGroup) forward.findViewById(R.id.sywg_forward_content)).getChildAt(8);
		assertEquals("网厅", ServerNews.texts(tile).get(0));
		app.tap(tile);
		SWWebViewPage page = app.until(SWWebViewPage.class, 5000);
		assertEquals("http://" + LocalServers.quote.hostPort() + "/hynews/p_index.htm?khbh=" + QuickTradeManager.getUserCode(app.activity)
				+ "&zjzh=" + QuickTradeManager.getAccount() + "&czzd=" + AppConfig.phoneNumber + "&yyb="
				+ QuickTradeManager.getCurrentUserId() + "&islogin=0", shadowOf(page.webView).getLastLoadedUrl());
		assertEquals("星汇通", page.m_strBlockTitle);
	}
}
