/*
 * Helpers shared by the trade tests. start resets CTrade's and related statics and then starts the
 * app; phoneLogin and openTrade walk from home to the trade login page; login goes on to the trade
 * menu. The control helpers all read the page shown through the static CTrade.m_mainCtrl, so they
 * work only once CTrade has built it, and page() reports -9 before that. Views are found by a
 * depth-first search of the view tree, and private fields are read by reflection up the class
 * chain.
 */
package com.alnozo.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.main.CTrade;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;

import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper for the trade module: the way in (phone session, 交易, trade login) and the controls of a page. */
public final class TradeRun {
	private TradeRun() {
	}

	/** Starts the app as a new process: none of a former run's trade state (statics) exists there. */
	public static AppRun start() throws Exception {
		cn.galvizo.pad.LocalServers.start(); // before CTrade's statics read AppConfig
		// These statics would otherwise keep a former test's values; each is set to its unset form
		// so the run starts as a fresh launch would.
		CTrade.m_instance = null;
		CTrade.m_mainCtrl = null;
		CTrade.mLoginSuccess = false;
		CTrade.mRZRQlogin = false;
		CTrade.mHasStarted = false;
		com.alnozo.trade.attr.SessionHub.reader = null;
		com.alnozo.trade.update.QuickTradeManager.state = -1;
		return AppRun.start();
	}

	/** Home with a phone session (the trade gate wants a phone): the login form's way in. */
	public static CBlock phoneLogin(AppRun app) throws Exception {
		CBlock home = app.until(CBlockMenu.class, 15000);
		app.until("device login", 10000, () -> AppConfig.sessionActive);
		// When tradeVerify returns false, the alert it left is answered with its neutral button,
		// which leads to CBlockLogin, filled here with a fixed phone and password.
		if (!home.tradeVerify()) {
			app.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL));
			CBlockLogin form = app.until(CBlockLogin.class, 5000);
			((EditText) field(form, "accountInput")).setText("13800000021");
			((EditText) field(form, "passwordInput")).setText("secret1");
			app.tap((View) field(form, "okButton"));
			home = app.until(CBlockMenu.class, 10000);
			// sessionActive is already true from the device login above, so the wait also needs a
			// non-empty phone number, or it would return at once.
			app.until("phone login", 10000, () -> AppConfig.sessionActive && AppConfig.phoneNumber.length() > 0);
		}
		return home;
	}

	/** The trade login page (page 0) reached by the menu bar's 交易 of the given block. */
	public static CTrade openTrade(AppRun app, CBlock from) throws Exception {
		app.tap((View) field(from, "m_rlJY"));
		CTrade trade = app.until(CTrade.class, 5000);
		// Waits for page index 0 and then settles, because start-up shows the login page a second
		// time.
		app.until("trade login page", 15000, () -> page() == 0);
		settle(app);
		return trade;
	}

	/**
	 * Lets the trade start-up finish: the block pre-built after the quote login (afterLoginAndInitTrade)
	 * loads its resources too and shows page 0 once more (a session reset), as a user would not
	 * type faster than that.
	 */
	public static void settle(AppRun app) throws Exception {
		app.run(2500);
	}

	/** Start → phone session → 交易 → trade login with a fund account → the trade menu (page 100). */
	public static CTrade login(AppRun app, String account, String password) throws Exception {
		CTrade trade = openTrade(app, phoneLogin(app));
		type(1002, account);
		type(1003, password);
		app.tap(button(1004));
		// Only an accepted login moves to page 100; a refused one keeps page 0, so this wait is
		// not met.
		app.until("trade menu", 15000, () -> page() == 100);
		return trade;
	}

	/** The id of the page shown, or -9. */
	public static int page() {
		return CTrade.m_mainCtrl == null ? -9 : CTrade.m_mainCtrl.getIndex();
	}

	/**
	 * Needs CTrade.m_mainCtrl to be set: unlike page() and rows(), it dereferences it without a
	 * null check.
	 */
	public static EmBaseCtrl ctrl(int id) {
		return CTrade.m_mainCtrl.findChildById(id);
	}

	/** Types into the edit box of an input of the page shown. */
	public static void type(int id, String text) {
		((EditText) find(ctrl(id), EditText.class)).setText(text);
	}

	/** The clickable view of a button input. */
	public static View button(int id) {
		View b = find(ctrl(id), android.widget.Button.class);
		// Falls back to the control itself when no Button is inside it, so the tap then goes to
		// the control's own view.
		return b != null ? b : ctrl(id);
	}

	/**
	 * Depth-first, pre-order search: returns v itself if it is an instance of type, otherwise the
	 * first match among its descendants in child order, or null. Example: for a control holding a
	 * label and an EditText, find(ctrl, EditText.class) returns the EditText.
	 */
	public static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Taps an entry of the trade menu (the toolbar's list) by its text. */
	public static void menu(AppRun app, String text) throws Exception {
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) find(CTrade.m_mainCtrl,
				android.widget.ExpandableListView.class);
		View row = null;
		// Only the list's attached children are scanned, so the entry must be among the rows
		// currently laid out.
		for (int i = 0; i < list.getChildCount() && row == null; i++)
			if (hasText(list.getChildAt(i), text))
				row = list.getChildAt(i);
		int position = list.getPositionForView(row);
		// The click goes through the list's item-click path with the row's real position and id,
		// so the ExpandableListView's own listener handles it as it would a user's tap.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		app.run(100);
	}

	/**
	 * True if v or any of its descendants is a TextView whose text equals text exactly.
	 * String.valueOf turns a null text into "null" rather than throwing.
	 */
	public static boolean hasText(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText())))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** The rows a query table of the page shown holds (DataRecord each), empty while none. */
	public static java.util.Vector rows(int tableId) throws Exception {
		// Returns an empty Vector both when no page is shown and when the page has no control with
		// this id, so pollers can call it at any time.
		EmBaseCtrl t = CTrade.m_mainCtrl == null ? null : ctrl(tableId);
		// The table's private rows field is read by reflection; row() casts its elements to
		// DataRecord.
		return t == null ? new java.util.Vector() : (java.util.Vector) field(t, "rows");
	}

	/** The row of a query table whose field has the value, or null. */
	public static com.alnozo.trade.attr.DataRecord row(int tableId, int fieldId, String value) throws Exception {
		// Returns the first record whose field fieldId equals value. value must be non-null, since
		// it is the receiver of equals.
		for (Object o : rows(tableId))
			if (value.equals(((com.alnozo.trade.attr.DataRecord) o).getString(fieldId)))
				return (com.alnozo.trade.attr.DataRecord) o;
		return null;
	}

	/** A field of the app's object that a test outside its package reads. */
	public static Object field(Object o, String name) throws Exception {
		// Walks from the runtime class up through its superclasses, so a field declared in a base
		// class is found. The first class in the chain that declares the name wins, so a subclass
		// field hides a base field of the same name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}
}
