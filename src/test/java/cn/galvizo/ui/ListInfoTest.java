/*
 * Opens the 精品资讯 tab of the 股市直播 list. The categories page must list exactly the server's first 20
 * articles of columns 300, 400 and 610, each prefixed with ■, and its grid must hold 15 entries.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;

/** The info categories page (1603) lists the articles the server groups under its columns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class ListInfoTest {
	@Test
	public void featuredTabListsServerArticles() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		home.OnInfoEvent("资讯", new String[] { "股市直播" }, new short[] { 300 }, 0);
		app.until(CBlockInfoTitle.class, 5000);
		// the column list's tab bar: 精品资讯 opens the categories page
		app.tap(ServerNews.find(app.activity.getWindow().getDecorView(), "精品资讯"));
		CBlockListInfo info = app.until(CBlockListInfo.class, 5000);
		app.until("articles", 10000, () -> info.listLayout.getChildCount() > 0);

		Set<String> expected = new HashSet<String>();
		for (int column : new int[] { 300, 400, 610 })
			for (String[] a : ServerNews.articles(column, 0, 20))
				expected.add("■" + a[0]);
		// Compared as sets, so row order and repeats across columns are ignored.
		assertEquals(expected, new HashSet<String>(ServerNews.texts(info.listLayout)));
		assertEquals(15, info.gridView.getAdapter().getCount());
	}
}
