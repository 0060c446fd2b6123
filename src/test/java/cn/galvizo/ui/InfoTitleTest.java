/*
 * Checks the info title lists against ServerNews. The home list must match the newest articles of
 * any column. The 股市直播 list must match column 300, carry its title, and open a row's article body.
 * The 操盘精灵 tab must show the roll items the app holds, each once, with the list adapter sized to
 * them.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import android.widget.ListView;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;

/** The news title lists (9603) show the server's newest articles; a row opens its text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class InfoTitleTest {
	@Test
	public void homeAndColumnListsShowServerTitles() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		// the home page's info list: the newest articles of any column
		app.until("home news", 10000, () -> home.infoTitle.infoItems != null && home.infoTitle.infoItems.length > 0);
		// Column 0 and code 0 ask for the newest articles of all columns, capped at what the app
		// shows; [0] of each entry is the title and [1] the body.
		List<String[]> newest = ServerNews.articles(0, 0, home.infoTitle.infoItems.length);
		for (int i = 0; i < newest.size(); i++)
			assertEquals(newest.get(i)[0], home.infoTitle.infoItems[i].content);
		app.until("home rows", 5000, () -> ServerNews.texts(home.infoTitle).contains(newest.get(0)[0]));

		// a column list, opened as the info menus open it (OnInfoEvent): 股市直播, column 300
		CBlockInfoTitle live = (CBlockInfoTitle) home.OnInfoEvent("资讯", new String[] { "股市直播" }, new short[] { 300 }, 0);
		app.until("column 300", 10000, () -> live.infoItems != null && live.infoItems.length > 0);
		// A cap of 100 is taken to cover the whole column, so the app must list all of it.
		List<String[]> column = ServerNews.articles(300, 0, 100);
		assertEquals(column.size(), live.infoItems.length);
		assertEquals("资讯->股市直播", live.title);
		app.until("column rows", 5000, () -> ServerNews.texts(live).contains(column.get(0)[0]));

		// a row opens its article
		ListView list = null;
		// If there are several ListView children the last one is used; the click below takes its
		// first visible row.
		for (int i = 0; i < live.getChildCount(); i++)
			if (live.getChildAt(i) instanceof ListView)
				list = (ListView) live.getChildAt(i);
		list.performItemClick(list.getChildAt(0), 0, 0);
		CBlockInfoText text = app.until(CBlockInfoText.class, 5000);
		app.until("text", 10000, () -> text.body != null && text.body.length() > 0);
		assertEquals(column.get(0)[1], text.body);

		// the column list's tab 操盘精灵 (400) shows the roll items the app holds
		app.until("roll items", 10000, () -> CBlock.m_vRollInfo.size() > 0);
		home.OnInfoEvent("资讯", new String[] { "股市直播" }, new short[] { 300 }, 0);
		app.until(CBlockInfoTitle.class, 5000);
		app.tap(ServerNews.find(app.activity.getWindow().getDecorView(), "操盘精灵"));
		app.until("操盘精灵", 5000, () -> AppRun.current() instanceof CBlockInfoTitle && "操盘精灵".equals(((CBlockInfoTitle) AppRun.current()).title));
		CBlockInfoTitle captain = (CBlockInfoTitle) AppRun.current();
		List<String> rows = ServerNews.texts(captain);
		// each of the server's ticker headlines once: a first start asks for them once
		List<String[]> headlines = ServerNews.articles(300, 0, 30);
		assertEquals(headlines.size(), captain.infoItems.length);
		for (int i = 0; i < headlines.size(); i++)
			assertEquals(headlines.get(i)[0], captain.infoItems[i].content);
		assertTrue(rows.toString(), rows.contains(captain.infoItems[0].content));
		for (int i = 0; i < captain.getChildCount(); i++)
			if (captain.getChildAt(i) instanceof ListView)
				assertEquals(captain.infoItems.length, ((ListView) captain.getChildAt(i)).getAdapter().getCount());
	}
}
