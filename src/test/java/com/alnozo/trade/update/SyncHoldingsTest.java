/*
 * Follows the 自选管理 download from the quote home through a trade login to the account's holdings
 * becoming the favourites list. After the phone login, the test opens the grid, its management
 * page and the download button. That button switches to the trade login page, where account 10001
 * logs in. AppConfig.favoriteStocks is polled first for the ids and then for the names, which
 * arrive later from the quote server. A back key then returns to the management page, whose list
 * must already show the two stocks.
 */
package com.alnozo.trade.update;

import android.view.View;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnozo.trade.TradeRun;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockAddZXG;
import cn.galvizo.ui.CBlockGrid;

/** T5: 自选管理's download (同步自选股) → trade login → holdings query 3203 → the account's stocks become my stocks, with their names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class SyncHoldingsTest {
	@Test
	public void downloadImportsHoldings() throws Exception {
		AppRun app = TradeRun.start();
		CBlock home = TradeRun.phoneLogin(app);
		// The home block's m_rlOptional view is private, so TradeRun.field reads it by reflection
		// to tap it.
		app.tap((View) TradeRun.field(home, "m_rlOptional"));
		CBlockGrid grid = app.until(CBlockGrid.class, 5000);
		app.tap(((android.view.ViewGroup) TradeRun.field(grid, "m_SubTitleBar")).getChildAt(2)); // 自选管理
		CBlockAddZXG manage = app.until(CBlockAddZXG.class, 5000);
		app.tap(manage.findViewById(R.id.sywg_download_zxg_btn));
		// Page 0 is the trade login page, and TradeRun.settle lets it finish laying out before
		// fields are typed.
		app.until("trade login page", 15000, () -> TradeRun.page() == 0);
		TradeRun.settle(app);
		TradeRun.type(1002, "10001");
		TradeRun.type(1003, "123456");
		app.tap(TradeRun.button(1004));
		// account 10001 holds 600000 (Shanghai) and 000002 (Shenzhen: 1000002 in my stocks); they replace the list
		app.until("holdings as my stocks", 15000, () -> AppConfig.favoriteStocks.size() == 2
				&& AppConfig.indexOfId(AppConfig.favoriteStocks, 600000) == 0 && AppConfig.indexOfId(AppConfig.favoriteStocks, 1000002) == 1);
		// ... named from the quote server, as 自选管理 lists them
		app.until("names", 8000, () -> "浦发银行".equals(((MenuOption) AppConfig.favoriteStocks.elementAt(0)).label)
				&& "万科Ａ".equals(((MenuOption) AppConfig.favoriteStocks.elementAt(1)).label));
		// Back from the trade login: 自选管理 lists the new stocks without being opened again
		app.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// The same page class is waited for again because the back key rebuilds or re-shows it;
		// the list read below comes from this instance.
		CBlockAddZXG shown = app.until(CBlockAddZXG.class, 5000);
		android.widget.ListView list = (android.widget.ListView) TradeRun.field(shown, "listView");
		assertEquals(2, list.getAdapter().getCount());
		// getView(1, null, list) inflates a fresh row for position 1, so the text reflects the
		// adapter's data and not a recycled view.
		assertEquals("万科Ａ", ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.zxg_name)).getText().toString());
	}
}
