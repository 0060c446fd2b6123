package com.alnozo.ui;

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
import cn.galvizo.ui.CBlockMenu;
import com.alnozo.trade.update.QuickTradeManager;

/** An embedded web page loads the server's info hall and opens a stock its page links to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class WebViewPageTest {
	@Test
	public void infoHallPageAndStockLink() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		home.goToForwardPage();
		SWForwardPage forward = app.until(SWForwardPage.class, 5000);
		// the 启明资讯 tile
		app.tap(((ViewGroup) forward.findViewById(R.id.sywg_forward_content)).getChildAt(2));
		SWWebViewPage page = app.until(SWWebViewPage.class, 5000);
		assertEquals("http://" + LocalServers.quote.hostPort() + "/Info/p_index.htm?i=3&mobile=" + AppConfig.phoneNumber
				+ "&yyb=" + QuickTradeManager.getCurrentUserId(), shadowOf(page.webView).getLastLoadedUrl());

		// the page asks for its parameters: its callback gets them as quoted strings
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "objc://callExt?getParam&show&it's&platform");
		assertEquals("javascript:show(\"it's\",\"android\")", shadowOf(page.webView).getLastLoadedUrl());

		// a stock link of the page goes to the stock pager instead of loading
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "showgoods:600000|浦发银行");
		app.until(CBlockPager.class, 5000);
		app.until("stock shown", 5000, () -> cn.galvizo.ui.ServerNews.texts(app.activity.getWindow().getDecorView()).contains("浦发银行"));
	}
}
