/*
 * Opens the system account list through RecommendTest and checks which items it shows, what
 * tapping them leads to, and how settings carry over to later blocks and to the next start. shown
 * reads the labels from the adapter's maps, tapItem clicks an item by its position, and shows,
 * find and radio search view trees. Several tests set AppConfig statics before starting because
 * those statics outlive a test. registeredUserReachesSettings puts them back in its finally block,
 * so later tests begin from the defaults.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;

/** The recommend page's 系统功能 tab shows the account list (CBlockList) as the current block. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class SystemListTest {

	/**
	 * Labels come from the adapter data rather than from views, so items off screen count too.
	 * Each item must be a Map, and a missing r_column1 key becomes the string "null".
	 */
	static String[] shown(CBlockList list) {
		ListAdapter a = list.listView.getAdapter();
		String[] items = new String[a.getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = String.valueOf(((Map) a.getItem(i)).get("r_column1"));
		return items;
	}

	static void tapItem(AppRun app, CBlockList list, String label) throws Exception {
		// indexOf picks the first item with that label. performItemClick passes that index as both
		// the position and the id, and the 200 ms run lets the click take effect.
		int i = java.util.Arrays.asList(shown(list)).indexOf(label);
		assertTrue("no item " + label, i >= 0);
		list.listView.performItemClick(list.listView, i, i);
		app.run(200);
	}

	/** The account items (no 用户注册 while registration is off); 软件缴费 asks an unregistered user to register by SMS first. */
	@Test
	public void accountList() throws Exception {
		LocalServers.start(); // before AppConfig loads
		AppConfig.phoneNumber = ""; // a device without a registered phone (a former test's login may have left one)
		AppRun app = RecommendTest.start();
		CBlockList list = RecommendTest.openSystemList(app);
		// The items must appear in exactly this order with none missing or extra.
		assertArrayEquals(new String[] { "用户登录", "修改密码", "软件升级", "软件缴费", "关于" }, shown(list));
		app.screenshot("system-list");

		tapItem(app, list, "软件缴费");
		RecommendTest.tip(app, "软件缴费前要先使用短信注册，以获取您的相关权限。");
		// After the tip, the list must still be the current block, which shows that no payment
		// page opened.
		assertEquals(list, AppRun.current());
	}

	/** 查询到期日 (in the list the 查询 tab shows): the memo shows the server's account and expiry text. */
	@Test
	public void expiryDate() throws Exception {
		AppRun app = RecommendTest.start();
		CBlockList list = RecommendTest.openSystemList(app);
		// showHelpList switches the list to the 查询 items before the label is looked up.
		list.showHelpList();
		tapItem(app, list, "查询到期日");
		CBlockMemo memo = app.until(CBlockMemo.class, 5000);
		app.until("the expiry text", 8000, () -> shows(memo, "到期日：未开通"));
	}

	/** 积分查询 (what the 推荐好友 tab lists for a registered user): a user without records reads why. */
	@Test
	public void pointsWithoutRecords() throws Exception {
		LocalServers.start(); // before AppConfig loads
		AppConfig.phoneNumber = ""; // a device without a registered phone (a former test's login may have left one)
		AppRun app = RecommendTest.start();
		CBlockList list = RecommendTest.openSystemList(app);
		list.showPointsList();
		tapItem(app, list, "积分查询");
		CBlockQueryAward award = app.until(CBlockQueryAward.class, 5000);
		// The adapter is set once the reply arrives, and its first row carries the message shown
		// when there are no records.
		app.until("the award rows", 8000, () -> award.listView.getAdapter() != null);
		assertEquals("您没有成功推荐用户！", ((Map) award.listView.getAdapter().getItem(0)).get("caward_column1"));
	}

	/**
	 * Only TextViews that are shown count, and a substring match is enough. The search is
	 * depth-first and stops at the first hit.
	 */
	static boolean shows(android.view.View v, String part) {
		if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().contains(part))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), part))
					return true;
		return false;
	}

	/** After a phone registration and the next start's login, 软件缴费 opens the tabs list (its 邮局汇款 and 推荐好友's 积分规则 show the server's texts); its 设置 keeps a new font size, which the next block (首页) draws with, and a new refresh rate, kept for the next start. */
	@Test
	public void registeredUserReachesSettings() throws Exception {
		AppRun app = AppRun.start();
		app.until(CBlockMenu.class, 20000);
		android.content.Intent nav = new android.content.Intent("cn.galvizo.pad.CStock");
		nav.putExtra("id", "9905"); // 系统 → 用户注册
		app.controller.newIntent(nav);
		app.run(1000);
		((android.widget.EditText) app.activity.findViewById(cn.galvizo.pad.main.R.id.hy_register_phonenumber_edt)).setText("13800138201");
		app.tap(app.activity.findViewById(cn.galvizo.pad.main.R.id.hy_getregisterword_btn));
		String sent = com.alnozo.ui.SystemPageTest.awaitAlert(app, "验证码已发送至");
		((android.widget.EditText) app.activity.findViewById(cn.galvizo.pad.main.R.id.hy_registerpassword_edt)).setText(sent.substring(sent.lastIndexOf('：') + 1));
		app.tap(app.activity.findViewById(cn.galvizo.pad.main.R.id.hy_submitregister_btn));
		com.alnozo.ui.SystemPageTest.awaitAlert(app, "注册成功");
		// Everything after registration sits inside try, so the finally block resets the login and
		// settings statics even when an assertion fails.
		try {
			app = RecommendTest.start(); // the next start logs in with the phone
			CBlockList list = RecommendTest.openSystemList(app);
			tapItem(app, list, "软件缴费"); // the payment list; paying itself stays refused by the server
			CBlockList tabs = app.until(CBlockList.class, 5000);
			// as its pages say, and 推荐好友's 积分规则 gives the server's points
			tabs = memoAndBack(app, tabs, "邮局汇款", "邮局汇款：本地服务不受理付费，不收取任何款项。您的账户未开通付费服务。");
			// Tabs on the sub-title bar are picked by child index: 3 leads to the list holding
			// 积分规则, 2 must read 设置, and 1 is the page visited in between.
			app.tap(tabs.m_SubTitleBar.getChildAt(3));
			tabs = memoAndBack(app, tabs, "积分规则", "积分规则：手机号注册奖励100积分；");
			assertEquals("设置", ((android.widget.TextView) tabs.m_SubTitleBar.getChildAt(2)).getText().toString());
			app.tap(tabs.m_SubTitleBar.getChildAt(2));
			assertArrayEquals(new String[] { "字体设置", "网路设置", "刷新频率" }, shown(tabs));

			tapItem(app, tabs, "字体设置");
			android.app.AlertDialog font = app.untilTitle("字体设置", 5000);
			app.tap(radio(font, "大字体"));
			app.tap(font.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
			tapItem(app, tabs, "刷新频率");
			cn.galvizo.ctrl.ymEditBox box = (cn.galvizo.ctrl.ymEditBox) find(app.untilTitle("刷新频率设置", 5000).getWindow().getDecorView(), cn.galvizo.ctrl.ymEditBox.class);
			box.getEditText().setText("30");
			// okListener is private, so it is fetched by reflection and called with the box as the
			// clicked view.
			java.lang.reflect.Field ok = cn.galvizo.ctrl.ymEditBox.class.getDeclaredField("okListener"); // its keyboard's 确定
			ok.setAccessible(true);
			((android.view.View.OnClickListener) ok.get(box)).onClick(box);
			app.run(300);
			// another page in between, then the settings again
			app.tap(tabs.m_SubTitleBar.getChildAt(1));
			app.tap(tabs.m_SubTitleBar.getChildAt(2));
			tapItem(app, tabs, "刷新频率");
			android.app.AlertDialog rate = app.untilTitle("刷新频率设置", 5000);
			box = (cn.galvizo.ctrl.ymEditBox) find(rate.getWindow().getDecorView(), cn.galvizo.ctrl.ymEditBox.class);
			assertEquals("30", String.valueOf(box.getEditText().getHint()));
			rate.dismiss();
			tapItem(app, tabs, "字体设置");
			font = app.untilTitle("字体设置", 5000);
			assertTrue(radio(font, "大字体").isChecked());
			font.dismiss();
			// a newly built block (首页) draws with the chosen size
			app.tap(tabs.m_rlHome);
			CBlockMenu home = app.until(CBlockMenu.class, 5000);
			// The home block is newly built after the font change, so its text size must already
			// be 19, compared within 0.01.
			assertEquals(19f, ((android.widget.TextView) home.findViewById(cn.galvizo.pad.main.R.id.sywg_dpzs)).getTextSize(), 0.01f);
			// the next start polls at the kept rate
			app = RecommendTest.start();
			app.until(CBlockPicHis.class, 10000);
			// Requires the refresh rate chosen above to be in effect after a full restart.
			assertEquals(30, AppConfig.refreshInterval);
		} finally {
			cn.galvizo.AppConfig.phoneNumber = "";
			cn.galvizo.AppConfig.password = "";
			AppConfig.refreshInterval = 10; // statics outlive the test: the next one starts with the defaults
			AppConfig.fontSize = 15;
		}
	}

	/** Opens a list item's memo, waits for its text and goes back to the list. */
	static CBlockList memoAndBack(AppRun app, CBlockList list, String item, String text) throws Exception {
		// Back returns to a list block. The CBlockList returned may be a different instance, which
		// is why callers reassign it.
		tapItem(app, list, item);
		CBlockMemo memo = app.until(CBlockMemo.class, 5000);
		app.until(item + "'s text", 8000, () -> shows(memo, text));
		app.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		return app.until(CBlockList.class, 5000);
	}

	/**
	 * Returns the first view of that type in depth-first order, including v itself, or null when
	 * there is none.
	 */
	static android.view.View find(android.view.View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	static android.widget.RadioButton radio(android.app.Dialog d, String text) {
		// Takes the first RadioGroup in the dialog and expects every child to be a RadioButton. It
		// returns null when no label matches, and a dialog with no RadioGroup throws
		// NullPointerException.
		android.view.ViewGroup g = (android.view.ViewGroup) find(d.getWindow().getDecorView(), android.widget.RadioGroup.class);
		for (int i = 0; i < g.getChildCount(); i++)
			if (text.equals(((android.widget.RadioButton) g.getChildAt(i)).getText().toString()))
				return (android.widget.RadioButton) g.getChildAt(i);
		return null;
	}
}
