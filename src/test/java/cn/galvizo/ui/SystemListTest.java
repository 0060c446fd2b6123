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

/** J32: the recommend page's 系统功能 tab shows the account list (CBlockList) as the current block. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class SystemListTest {

	static String[] shown(CBlockList list) {
		ListAdapter a = list.listView.getAdapter();
		String[] items = new String[a.getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = String.valueOf(((Map) a.getItem(i)).get("r_column1"));
		return items;
	}

	static void tapItem(AppRun app, CBlockList list, String label) throws Exception {
		int i = java.util.Arrays.asList(shown(list)).indexOf(label);
		assertTrue("no item " + label, i >= 0);
		list.listView.performItemClick(list.listView, i, i);
		app.run(200);
	}

	/** The account items (no 用户注册 while registration is off); 软件缴费 asks an unregistered user to register by SMS first. */
	@Test
	public void accountList() throws Exception {
		AppRun app = RecommendTest.start();
		CBlockList list = RecommendTest.openSystemList(app);
		assertArrayEquals(new String[] { "用户登录", "修改密码", "软件升级", "软件缴费", "关于" }, shown(list));
		app.screenshot("system-list");

		tapItem(app, list, "软件缴费");
		assertTrue(RecommendTest.dialogText().contains("软件缴费前要先使用短信注册"));
		assertEquals(list, AppRun.current());
	}

	/** J34 查询到期日 (in the list the 查询 tab shows): the memo shows the server's account and expiry text. */
	@Test
	public void expiryDate() throws Exception {
		AppRun app = RecommendTest.start();
		CBlockList list = RecommendTest.openSystemList(app);
		list.showHelpList();
		tapItem(app, list, "查询到期日");
		CBlockMemo memo = app.until(CBlockMemo.class, 5000);
		app.until("the expiry text", 8000, () -> shows(memo, "到期日：未开通"));
	}

	/** J36 积分查询 (what the 推荐好友 tab lists for a registered user): a user without records reads why. */
	@Test
	public void pointsWithoutRecords() throws Exception {
		LocalServers.start(); // before AppConfig loads
		AppConfig.phoneNumber = ""; // a device without a registered phone (a former test's login may have left one)
		AppRun app = RecommendTest.start();
		CBlockList list = RecommendTest.openSystemList(app);
		list.showPointsList();
		tapItem(app, list, "积分查询");
		CBlockQueryAward award = app.until(CBlockQueryAward.class, 5000);
		app.until("the award rows", 8000, () -> award.listView.getAdapter() != null);
		assertEquals("您没有成功推荐用户！", ((Map) award.listView.getAdapter().getItem(0)).get("caward_column1"));
	}

	static boolean shows(android.view.View v, String part) {
		if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().contains(part))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), part))
					return true;
		return false;
	}
}
