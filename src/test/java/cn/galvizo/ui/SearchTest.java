/*
 * Drives the 行情搜索 entry by sending CStock navigation intents that carry the search text, and
 * compares the results with the server's own market search, reached by reflection. A full code
 * leads to the stock pager, pinyin initials lead to a CBlockSearch list, and an unknown code leads
 * to an empty list with a message. The second test also checks that 自选管理 refuses an empty code
 * without searching.
 */
package cn.galvizo.ui;

import static cn.galvizo.ui.MarketListTest.call;
import static cn.galvizo.ui.MarketListTest.field;
import static cn.galvizo.ui.MarketListTest.home;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;

import com.alnozo.ui.CBlockPager;

/** Search by code or pinyin initials (the 行情搜索 entry, nav id 44) and its misses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class SearchTest {

	/**
	 * Only the intent is delivered here, and callers wait for the resulting block themselves,
	 * because the page opens asynchronously.
	 */
	static void search(AppRun app, String code) throws Exception {
		Intent nav = new Intent("cn.galvizo.pad.CStock");
		nav.putExtra("id", "44");
		nav.putExtra("stockcode", code);
		app.controller.newIntent(nav);
	}

	/** A full code opens the stock's page; pinyin initials list the server's matches. */
	@Test
	public void searchByCodeAndPinyin() throws Exception {
		AppRun app = AppRun.start();
		home(app);
		search(app, "600519");
		CBlockPager pager = app.until(CBlockPager.class, 8000);
		// The pager's goods must be the one the code names, with the name the server replied.
		assertEquals(600519, pager.GetGoods().code);
		assertEquals("贵州茅台", pager.GetGoods().name);

		search(app, "ZG");
		app.until("matches listed", 8000, () -> AppRun.current() instanceof CBlockSearch
				&& ((CBlockSearch) AppRun.current()).listView != null); // the reply read and shown, not only read
		CBlockSearch list = (CBlockSearch) AppRun.current();
		// The expected hits come from the server's search for the same text, so item i's label
		// must equal hit i's name in the same order, and the adapter must hold the same count.
		List<?> hits = (List<?>) call(field(LocalServers.quote, "market"), "search", new Class<?>[] { String.class }, "ZG");
		assertEquals(hits.size(), list.searchItems.length);
		for (int i = 0; i < hits.size(); i++)
			assertEquals(field(hits.get(i), "name"), list.searchItems[i].label);
		assertEquals(hits.size(), list.listView.getAdapter().getCount());
	}

	/** An unknown code says so; an empty code in 自选管理's box asks for one and sends nothing. */
	@Test
	public void emptyAndUnknownCode() throws Exception {
		AppRun app = AppRun.start();
		home(app);
		search(app, "999999");
		app.until("no match", 8000, () -> AppRun.current() instanceof CBlockSearch
				&& ((CBlockSearch) AppRun.current()).listView != null);
		CBlockSearch miss = (CBlockSearch) AppRun.current();
		assertEquals(0, miss.searchItems.length);
		// The miss message appears twice: as the first child of the list header and as a toast.
		assertEquals("999999匹配不成功，请重新输入。", ((TextView) miss.headerLayout.getChildAt(0)).getText().toString());
		assertEquals("999999匹配不成功，请重新输入。", ShadowToast.getTextOfLatestToast());

		app.tap(miss.m_rlOptional);
		CBlockGrid grid = app.until(CBlockGrid.class, 5000);
		app.tap(grid.m_SubTitleBar.getChildAt(2)); // 自选管理
		CBlockAddZXG manage = app.until(CBlockAddZXG.class, 5000);
		// The box is emptied explicitly. The 500 ms run after the tap lets the toast post before
		// it is read, and a null searchBlock shows the tap went no further than the message.
		manage.inputEdit.setText("");
		app.tap(manage.findViewById(R.id.e_addimg)).run(500);
		assertEquals("请点击左边股票输入框，输入拼音或股票代码。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, manage.searchBlock); // no search was made
	}
}
