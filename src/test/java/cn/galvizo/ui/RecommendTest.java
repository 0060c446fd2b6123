/*
 * Reaches the recommend page through a tip that the server attaches to a reply, then checks its
 * tabs. start opens CStock directly on the K-line page of 600000 through intent extras, and
 * StockChartTest and StockIndicatorTest reuse it. openContact waits for the bars, makes the server
 * send tip action 2 only while 道破天机 opens, and taps 推荐. openSystemList goes on from there to the
 * 系统功能 tab.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;

/**
 * An out-of-test tip whose action code is 2 (here the unpaid 道破天机 reply, 21703) offers
 * 推荐; it opens the recommend page (cstock_contact) with its tabs 系统功能 / 推荐好友.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class RecommendTest {

	/** Starts on a stock's K-line page (as its intent opens it). */
	static AppRun start() throws Exception {
		// The server has to be running before AppRun.start creates the activity that requests the
		// bars.
		LocalServers.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CStock.class);
		intent.putExtra("blockid", "R.layout.cstock_pichis");
		intent.putExtra("goodsid", "600000");
		return AppRun.start(intent);
	}

	/** Opens 道破天机 and taps 推荐 in its tip. */
	static CBlockRecommend openContact(AppRun app) throws Exception {
		CBlockPicHis his = app.until(CBlockPicHis.class, 10000);
		app.until("bars", 10000, () -> his.items.size() > 30);
		// The action is reset in a finally block so that later requests and tests get tips without
		// action 2, even if the menu step or the wait fails.
		LocalServers.quote.setTipAction(2);
		AlertDialog tip;
		try {
			StockMenuTest.menu(app, "道破天机", CBlockDPTJ.class);
			tip = tip(app, "推荐好友使用可获积分奖励。");
		} finally {
			LocalServers.quote.setTipAction(0);
		}
		// The tip must offer 跳过 as its negative button and 推荐 as its positive one, and only the
		// positive one leads to CBlockRecommend.
		assertEquals("温馨提示", AppRun.title(tip));
		assertEquals("跳过", tip.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("推荐", tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		app.tap(tip.getButton(AlertDialog.BUTTON_POSITIVE));
		return app.until(CBlockRecommend.class, 5000);
	}

	/** ... and its 系统功能 tab: the account list (CBlockList). */
	static CBlockList openSystemList(AppRun app) throws Exception {
		openContact(app);
		app.tap(app.viewWithText("系统功能"));
		return app.until(CBlockList.class, 5000);
	}

	/** Waits for a tip dialog whose text ends so (CBlock.OperationTip puts it in a FormatTextView, which breaks it into lines). */
	static AlertDialog tip(AppRun app, String end) throws Exception {
		// Only the end of the text is compared, so any text the server puts before it does not
		// affect the match.
		return app.untilDialog("a tip ending " + end, 8000, d -> AppRun.tipText(d).replace("\n", "").endsWith(end));
	}

	/** The page's tabs; 推荐好友 asks a user the login did not mark as registered (userType 0) to register first. */
	@Test
	public void tipOpensRecommendPage() throws Exception {
		LocalServers.start(); // before AppConfig loads
		cn.galvizo.AppConfig.phoneNumber = ""; // a device without a registered phone (a former test's login may have left one)
		AppRun app = start();
		CBlockRecommend page = openContact(app);
		assertEquals("系统功能", ((TextView) page.m_SubTitleBar.getChildAt(0)).getText().toString());
		assertEquals("推荐好友", ((TextView) page.m_SubTitleBar.getChildAt(1)).getText().toString());
		app.screenshot("recommend-contact");

		app.tap(app.viewWithText("推荐好友"));
		// The tap has to bring up the register tip with 确定, leave the same page current, and build
		// no phone form.
		assertEquals("确定", tip(app, "使用本功能需先进行注册。").getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(page, AppRun.current());
		assertNull(page.phoneInput); // no form
	}
}
