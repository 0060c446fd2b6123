/*
 * Drives the running app through its 自选 pages and checks what they show against what the
 * in-process quote server holds, which it reads by reflection through MarketListTest's field and
 * call helpers. Each test starts the app with AppRun.start and polls app.until for the expected
 * block or condition, because replies arrive asynchronously. The login tests first call register
 * so that the server knows the phone and its watch list. login then switches the app to that phone
 * and restarts it. AppConfig fields are static and survive from one test to the next, so each test
 * resets what it depends on, and forgetPhone clears the login afterwards.
 */
package cn.galvizo.ui;

import static cn.galvizo.ui.MarketListTest.call;
import static cn.galvizo.ui.MarketListTest.field;
import static cn.galvizo.ui.MarketListTest.home;
import static cn.galvizo.ui.MarketListTest.rowsShown;
import static cn.galvizo.ui.MarketListTest.serverLast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.LocalServers;
import cn.galvizo.pad.main.R;

/** My stocks (menu bar 自选), manage my stocks (自选管理), download after login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class MyStocksTest {

	/** The download test's phone login would outlive that test (statics): the next start is a device's again. */
	@After
	public void forgetPhone() {
		// All three fields are cleared together so that the next AppRun.start behaves as a device
		// with no phone, account or password.
		AppConfig.phoneNumber = "";
		AppConfig.account = "";
		AppConfig.password = "";
	}

	/** 自选 lists the stocks of the list the server knows, with the server's prices. */
	@Test
	public void favMenuShowsMyStocks() throws Exception {
		AppRun app = AppRun.start();
		CBlockMenu home = home(app);
		// the list the user keeps (one code the server does not know)
		AppConfig.favoriteStocks.removeAllElements();
		for (int id : new int[] { 1, 600519, 1000562, 1000858 })
			AppConfig.favoriteStocks.addElement(new MenuOption(id, ""));
		app.tap(home.m_rlOptional);
		CBlockGrid grid = rowsShown(app);
		// This checks that the grid opened in the group type the 自选 tap sets, before its rows are
		// compared.
		assertEquals(12, grid.mGroupType);
		// The expected rows are built from the server's own market, and any id its get returns
		// null for is dropped. For example, if one of the four ids is unknown, three rows are
		// expected, in the order the favourites keep.
		List<Object> known = new ArrayList<Object>();
		Object market = field(LocalServers.quote, "market");
		for (int i = 0; i < AppConfig.favoriteStocks.size(); i++) {
			Object s = call(market, "get", new Class<?>[] { int.class }, ((MenuOption) AppConfig.favoriteStocks.elementAt(i)).id);
			if (s != null)
				known.add(s);
		}
		assertEquals(known.size(), grid.mRows.length);
		for (int i = 0; i < known.size(); i++) {
			// Row i must match the i-th known stock in both code and last price. That proves the
			// favourites' order is kept and that unknown codes leave no gap.
			assertEquals(field(known.get(i), "id"), grid.mRows[i].code);
			assertEquals(serverLast(known.get(i)), grid.mRows[i].lastPrice);
		}
		// The second favourite, 600519, was added with an empty label, so this name shows the app
		// wrote the server's name back into AppConfig.favoriteStocks.
		assertEquals("贵州茅台", ((MenuOption) AppConfig.favoriteStocks.elementAt(1)).label); // named by the reply
	}

	/** 自选管理 adds the stock a typed code finds and lists it. */
	@Test
	public void manageAddsStockFoundByCode() throws Exception {
		AppRun app = AppRun.start();
		app.tap(home(app).m_rlOptional);
		CBlockGrid grid = app.until(CBlockGrid.class, 5000);
		app.tap(grid.m_SubTitleBar.getChildAt(2)); // the 自选管理 icon tab
		CBlockAddZXG manage = app.until(CBlockAddZXG.class, 5000);
		// 600519 is removed first so that the wait below can only succeed through the add that the
		// tap triggers.
		if (AppConfig.indexOfId(AppConfig.favoriteStocks, 600519) >= 0) // statics outlive a test
			AppConfig.favoriteStocks.removeElementAt(AppConfig.indexOfId(AppConfig.favoriteStocks, 600519));
		manage.inputEdit.setText("600519");
		app.tap(manage.findViewById(R.id.e_addimg));
		// The add finishes after the search reply, so the test polls the static list and then
		// gives the UI 300 ms more before the adapter is read.
		app.until("added", 5000, () -> AppConfig.indexOfId(AppConfig.favoriteStocks, 600519) >= 0);
		app.run(300);
		int row = AppConfig.indexOfId(AppConfig.favoriteStocks, 600519);
		assertEquals("贵州茅台", ((MenuOption) AppConfig.favoriteStocks.elementAt(row)).label);
		// The adapter position is taken to be the entry's index in favoriteStocks, so the view
		// built for that index must show the new stock.
		android.view.View shown = manage.listView.getAdapter().getView(row, null, manage.listView);
		assertEquals("贵州茅台", ((TextView) shown.findViewById(R.id.zxg_name)).getText().toString());
		assertEquals("600519", ((TextView) shown.findViewById(R.id.zxg_code)).getText().toString());
	}

	/** Registers a phone at the server (before the app starts): its SMS code and its stock list. */
	static Object[] register(String phone) throws Exception {
		// The server has to be running before its accounts object is read. The SMS code it issues
		// goes straight into register, and the result is returned by position: reg[0] is the code
		// and reg[1] is the account's watch list, which callers edit.
		LocalServers.start();
		Object accounts = field(LocalServers.quote, "accounts");
		String code = (String) call(accounts, "smsCode", new Class<?>[] { String.class }, phone);
		Object account = call(accounts, "register", new Class<?>[] { String.class, String.class }, phone, code);
		return new Object[] { code, field(account, "watch") };
	}

	/** Logs in with the phone: 系统 → 用户注册 with the code the server sends; ends on home. */
	static void login(AppRun app, String phone, String code) throws Exception {
		// This delivers the navigation intent with id 9905 to the running activity. The one-second
		// run lets the form be laid out before its fields are looked up.
		Intent nav = new Intent("cn.galvizo.pad.CStock");
		nav.putExtra("id", "9905");
		app.controller.newIntent(nav);
		app.run(1000);
		((EditText) app.activity.findViewById(R.id.hy_register_phonenumber_edt)).setText(phone);
		((EditText) app.activity.findViewById(R.id.hy_registerpassword_edt)).setText(code);
		app.tap(app.activity.findViewById(R.id.hy_submitregister_btn));
		// Registration only counts as done once AppConfig shows a positive registerState and the
		// new phone. Restarting before that would start as the old device.
		app.until("registered " + phone, 8000, () -> AppConfig.registerState > 0 && phone.equals(AppConfig.phoneNumber));
		app = AppRun.start(); // the next start logs in with the registered phone
		// The start performs the phone login before home appears, so the wait is long. Any dialogs
		// still showing are dismissed so that later taps reach the page.
		app.until("login as " + phone, 20000, () -> AppConfig.sessionActive && AppRun.current() instanceof CBlockMenu);
		for (Dialog d : ShadowDialog.getShownDialogs())
			d.dismiss();
	}

	/** After a phone login, 自选 downloads the account's list from the server. */
	@Test
	public void myStocksDownloadedAfterLogin() throws Exception {
		String phone = "13800138101";
		// The watch list is the server account's own list object, so adding to it before the app
		// starts decides what the download returns.
		Object[] reg = register(phone);
		@SuppressWarnings("unchecked")
		List<Integer> watch = (List<Integer>) reg[1];
		watch.addAll(Arrays.asList(600519, 1000858));

		AppRun app = AppRun.start();
		home(app);
		login(app, phone, (String) reg[0]);

		app.tap(((CBlock) AppRun.current()).m_rlOptional);
		// zxgLoaded is the static flag that marks the download as finished. The favourites must
		// then equal the server's list in its order: 600519 first, then 1000858.
		app.until("download", 8000, () -> CBlockReadZXG.zxgLoaded);
		assertEquals(2, AppConfig.favoriteStocks.size());
		assertEquals(600519, ((MenuOption) AppConfig.favoriteStocks.elementAt(0)).id);
		assertEquals(1000858, ((MenuOption) AppConfig.favoriteStocks.elementAt(1)).id);
		// Rows come after the list, from a separate quote request, so they are waited for
		// separately. A positive last price shows the second row got its prices.
		app.until("rows", 8000, () -> ((CBlockGrid) AppRun.current()).mRows != null
				&& ((CBlockGrid) AppRun.current()).mRows.length == 2);
		assertEquals("贵州茅台", ((CBlockGrid) AppRun.current()).mRows[0].name);
		assertTrue(((CBlockGrid) AppRun.current()).mRows[1].lastPrice > 0);

		// the list changed on the server (another device): 自选 from home shows the new one, named
		watch.clear();
		watch.addAll(Arrays.asList(600000, 1000002));
		app.tap(((CBlock) AppRun.current()).m_rlHome);
		app.tap(app.until(CBlockMenu.class, 5000).m_rlOptional);
		app.until("new list", 8000, () -> ((CBlockGrid) AppRun.current()).mRows != null
				&& ((CBlockGrid) AppRun.current()).mRows.length == 2 && ((CBlockGrid) AppRun.current()).mRows[0].code == 600000
				&& "万科Ａ".equals(((CBlockGrid) AppRun.current()).mRows[1].name));
		app.tap(((CBlockGrid) AppRun.current()).m_SubTitleBar.getChildAt(2)); // 自选管理
		CBlockAddZXG manage = app.until(CBlockAddZXG.class, 5000);
		// The 自选管理 page reads the same downloaded list, so its first row must also carry the
		// server's name.
		android.view.View shown = manage.listView.getAdapter().getView(0, null, manage.listView);
		assertEquals("浦发银行", ((TextView) shown.findViewById(R.id.zxg_name)).getText().toString());
	}

	/** The list downloaded at login shows, named, on home's 我的自选 tab (which showed home's own list). */
	@Test
	@SuppressWarnings("unchecked")
	public void homeTabShowsListDownloadedAtLogin() throws Exception {
		String phone = "13800138103";
		Object[] reg = register(phone);
		((List<Integer>) reg[1]).addAll(Arrays.asList(1, 600519)); // as long as home's list, the same first stock
		AppRun app = AppRun.start();
		home(app);
		login(app, phone, (String) reg[0]);
		// Waiting until 600519 sits at index 1 makes sure the download has replaced the favourites
		// before the tab is checked.
		app.until("download", 8000, () -> AppConfig.indexOfId(AppConfig.favoriteStocks, 600519) == 1);
		CBlockMenu home = (CBlockMenu) AppRun.current();
		CBlockGrid mine = (CBlockGrid) home.findViewById(R.id.c_flipper_grid_zxg);
		// subTitleBar is not reachable directly on rightGroup, so it is read by reflection. After
		// the tap, the grid found above is polled until it shows the two downloaded rows.
		app.tap(((android.view.ViewGroup) field(home.rightGroup, "subTitleBar")).getChildAt(0)); // 我的自选
		app.until("the downloaded list", 8000, () -> mine.mRows.length == 2 && mine.mRows[1].code == 600519
				&& "贵州茅台".equals(mine.mRows[1].name));
	}
}
