/*
 * Opens the pager for stock 600000 from the home menu and finds the 个股新闻 listener among the menu
 * items of a goods block on screen. Firing it must open a column view that lists the server's news
 * for that stock, in the server's order and titled 个股新闻.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.AppRun;

/** A stock's menu item 个股新闻 opens the column view with the server's news of that stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class ColumnViewTest {
	@Test
	public void stockNewsListsServerArticlesOfTheStock() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = app.until(CBlockMenu.class, 15000);
		app.until("login", 10000, () -> AppConfig.sessionActive);
		// Opens the pager directly through the menu block, with no quote list behind it.
		home.OnGoodsPager(null, new StockQuote(600000, "浦发银行"), null, 0);
		app.until(com.alnozo.ui.CBlockPager.class, 5000);
		app.run(1000);
		View.OnClickListener news = menuItem(app.activity.getWindow().getDecorView(), "个股新闻");
		news.onClick(null);
		CBlockColumnView column = app.until(CBlockColumnView.class, 5000);
		CBlockInfoTitle list = column.infoTitle;
		app.until("stock news", 10000, () -> list.infoItems != null && list.infoItems.length > 0);
		// The server's list is capped at the number of items the app shows, so the count and order
		// of the first articles are what is compared.
		List<String[]> expected = ServerNews.articles(0, 600000, list.infoItems.length);
		assertEquals(expected.size(), list.infoItems.length);
		for (int i = 0; i < expected.size(); i++)
			assertEquals(expected.get(i)[0], list.infoItems[i].content);
		assertEquals("个股新闻", list.title);
	}

	/** The listener of a stock menu item of a goods block on screen. */
	private static View.OnClickListener menuItem(View v, String name) {
		// Returns the first listener found depth first; a goods block whose goods code is 0 is
		// passed over, so the item must belong to a block that holds a real stock.
		if (v instanceof CBlockGoods)
			for (Object o : ((CBlockGoods) v).menuItems)
				if (name.equals(((Map<?, ?>) o).get("item_name")) && ((CBlockGoods) v).m_goods.code != 0) {
					return (View.OnClickListener) ((Map<?, ?>) o).get("item_listener");
				}
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View.OnClickListener l = menuItem(((android.view.ViewGroup) v).getChildAt(i), name);
				if (l != null)
					return l;
			}
		return null;
	}
}
