package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;

/**
 * J35: an out-of-test tip whose action code is 2 (here the unpaid 道破天机 reply, 21703) offers
 * 推荐; it opens the recommend page (cstock_contact) with its tabs 系统功能 / 推荐好友.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class RecommendTest {

	/** Starts on a stock's K-line page (as its intent opens it). */
	static AppRun start() throws Exception {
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
		LocalServers.quote.setTipAction(2);
		try {
			StockMenuTest.menu(app, "道破天机", CBlockDPTJ.class);
			app.until("tip", 8000, () -> "温馨提示".equals(dialogTitle()));
		} finally {
			LocalServers.quote.setTipAction(0);
		}
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogText().endsWith("推荐好友使用可获积分奖励。"));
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

	static String dialogTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? "" : String.valueOf(org.robolectric.Shadows.shadowOf(d).getTitle());
	}

	static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
	}

	/** The text of a tip dialog (CBlock.OperationTip puts it in a FormatTextView, which breaks it into lines). */
	static String dialogText() {
		android.view.View v = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		return ((TextView) v.findViewById(R.id.format_textview)).getText().toString().replace("\n", "");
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
		assertTrue(dialogText().endsWith("使用本功能需先进行注册。"));
		assertEquals("确定", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(page, AppRun.current());
		assertNull(page.phoneInput); // no form
	}
}
