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

import cn.galvizo.pad.AppRun;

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
}
