/*
 * Holds the app's shared state as public static fields (server addresses, session and login flags,
 * indicator parameters, colours, sizes and key codes) plus static helpers for drawing on a Canvas,
 * formatting numbers and times, and writing length-prefixed strings. Server addresses start from
 * server(), which lets the galvizo.server system property replace the fixed values. Many later
 * fields copy serverUrl during class initialization, so their textual order matters. resetIndexes
 * copies defaultParams into paramValues and has buildMenuItems turn them into ProtocolMessage
 * entries in sessionList; clearAll empties the favourite and recent MenuOption lists and then
 * calls it. Helpers that read favoriteStocks and recentStocks need those vectors assigned first.
 */
package cn.galvizo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import cn.galvizo.bitcode.StringCipher;
import cn.galvizo.data.ListTypeParser;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.ProtocolMessage;
import cn.galvizo.data.TrendType;
import cn.galvizo.net.VersionResponse;
import cn.galvizo.pad.CStock;

import com.alnozo.ui.UrlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every member is static and nothing here synchronizes, so every caller reads and writes one
 * shared copy of each field. Fields are initialized in textual order during class loading.
 */
public final class AppConfig {
	public static int scrollOffset;
	/**
	 * MenuOption vectors for favourite and recently viewed stocks. No method here assigns them a
	 * vector, and clearAll sets both back to null. indexOfId, updateName, addRecent and the merge
	 * branch of mergeDefaults call methods on them without a null check, so they must be assigned
	 * first.
	 */
	public static Vector favoriteStocks;
	public static Vector recentStocks;
	public static String sessionToken;
	public static boolean isLoginPending;
	public static int chartMode = 2;
	/**
	 * Resolved once at class load through server(), so setting the galvizo.server property
	 * replaces the fixed address. serverHost, serverBaseUrl and the URL fields near the end of the
	 * class copy it during initialization, so a later assignment to serverUrl does not reach them.
	 */
	public static String serverUrl = server("http://203.0.113.57:80", "");
	public static String serverHost = hostOf(serverUrl);
	public static String serverBaseUrl = "http://" + serverHost;
	public static int screenType = 1;
	public static int loginState = 0;
	public static int retryCount = 0;
	public static int fieldFlag = 0;
	public static int periodType = 1;
	public static int lineStyle = 1;
	public static int maxLevel = 2;
	public static String tempText = "";
	public static int lastIndex = 0;
	public static int selectedIndex = 0;
	public static boolean resultFlag = true;
	public static boolean showVolume = true;
	public static boolean loggedIn = false;
	public static boolean isOffline = false;
	public static int tradeCode = 465;
	public static String userName = "";
	public static String platformName = "AndroidPad";
	public static int drawCount = 0;
	public static int scrollCount = 0;
	public static int tickCount = 0;
	public static int hitCount = 0;
	public static int errorCount = 0;
	public static int skipCount = 0;
	public static boolean isSyncing = false;
	protected static boolean isStarted = false;
	public static boolean isDirty = false;
	public static boolean isPaused = false;
	public static boolean isLocked = false;
	public static int serverMode = 1;
	public static String testServerUrl = "http://10.0.0.172:80";
	public static boolean isTestMode = false;
	public static String phoneNumber = "";
	public static String accountName = "";
	public static int densityType = 1;
	public static short shortValue = 0;
	public static String deviceId = "";
	public static boolean enableSound = true;
	public static VersionResponse dataSource = null;
	public static int displayCount = 5;
	public static boolean isCompact = false;
	public static boolean isPhoneBound = false;
	public static int encodeKey = 0;
	protected static int fontScale = 0;
	public static int shortInterval = 2;
	public static int longInterval = 2;
	public static int gridType = 0;
	public static short codeA = 0x65;
	public static short codeB = 0x75;
	public static short codeC = 0x38d;
	/**
	 * Factory indicator parameters, 75 entries. The first 27 form nine groups of three and the
	 * remaining 48 form twelve groups of four, the layout buildMenuItems reads. resetIndexes
	 * copies them into paramValues, so this array itself is never written here.
	 */
	public static int defaultParams[] = { 5, 10, 20, 5, 10, 30, 26, 12, 9, 9,
			3, 3, 6, 12, 0, 10, 0, 0, 24, 11,
			12, 5, 0, 0, 5, 10, 0, 14, 6, 0,
			0, 10, 50, 10, 0, 12, 20, 0, 0, 26,
			0, 0, 0, 26, 5, 10, 20, 14, 9, 0,
			0, 14, 0, 0, 0, 12, 6, 0, 0, 6,
			6, 0, 0, 12, 0, 0, 0, 10, 2, 20,
			0, 26, 20, 0, 0 };
	public static int paramIndex = 0;
	/**
	 * Rebuilt by buildMenuItems with one ProtocolMessage per indicator kind, in kind order from 0.
	 * Each holds its name from categoryNames and that kind's trimmed parameters.
	 */
	public static Vector sessionList = new Vector();
	/**
	 * Display names indexed by indicator kind, 23 entries. buildMenuItems uses kinds 0 to 20;
	 * createTemplate can also reach 21 and 22, the two kinds it gives a single default value.
	 */
	private static final String categoryNames[] = { "K\u7EBF\u5747\u7EBF",
			"\u6210\u4EA4\u91CF\u5747\u7EBF", "MACD", "KDJ", "RSI", "WR", "VR",
			"\u8D44\u91D1\u6D41\u53D8", "\u5927\u5355\u6BD4\u7387", "DMI",
			"DMA", "TRIX", "BRAR", "CR", "EMV", "CCI", "ROC", "MTM", "PSY",
			"SAR", "BOLL", "\u6309\u90E8\u5C31\u73ED", "\u9F99\u817E\u56DB\u6D77" };
	/**
	 * How many parameters each kind keeps. It is indexed like categoryNames but only 21 long, so
	 * copyCounts returns an empty array for kinds 21 and 22. Kind 0 keeps 5 and kind 1 keeps 4
	 * although buildMenuItems feeds them triples; the missing slots arrive as zero and are padded
	 * afterwards.
	 */
	private static final int categoryColumns[] = { 5, 4, 3, 3, 2, 1, 1, 1, 2,
			2, 3, 2, 1, 4, 2, 1, 2, 2, 1, 3, 2 };
	/**
	 * Working copy of the 75 indicator parameters, filled by resetIndexes. mySetIds and
	 * indicatorParams point at this same array, so writing through any of the three changes all of
	 * them.
	 */
	public static int paramValues[] = new int[75];
	public static int paramCursor = 0;
	public static Vector templateList = new Vector();
	public static HashMap cacheMap = new HashMap();
	public static int bgColor = 0;
	/**
	 * Colours are packed ARGB ints as Paint.setColor takes them. Entries with the top alpha bit
	 * set appear either in hex or as the equivalent negative signed decimal, which is the same bit
	 * pattern.
	 */
	public static int noColor = 0xffffffff;
	public static int upColor = -283303376;
	public static int downColor = -301909923;
	public static int flatColor = 0xff800000;
	public static int crossColor = 0xffffffff;
	public static int volumeColor = -1438613376;
	public static int ma5Color = 0xffffff00;
	public static int ma10Color = -403175;
	public static int ma20Color = 0xff00ffff;
	public static int riseColor = -1112570;
	public static int fallColor = -16711929;
	public static int equalColor = 0xffffffff;
	public static int ma60Color = 0xffffff00;
	public static int lineColor = 0xff00ffff;
	public static int labelColor = 0xffffffff;
	public static int axisColor = 0xffffff00;
	public static int hintColor = 0xffff00ff;
	public static int gridLineColor = -14425867;
	public static int selectColor = -17477;
	public static int highlightColor = -9580040;
	public static int[] macdColors = { -2423066, -256, -14051134, -16724480 };
	public static int[] kdjColors = { -2423066, -4567502, -14051134, -16724480 };
	public static int[] rsiColors = { 0xffffffff, 0xffff60ff, 0xffffffff };
	public static int wrColor = 0xff00ffff, vrColor = -16752385;
	public static int bollColors[] = { 0xffffffff, 0xffffff00, 0xFFFF60FF,
			-46800, 0xFF00FFFF };
	public static int panelColor = -2039584;
	public static int headerColor = 0xffffaa00;
	public static int tabColor = -3487030;
	public static int tabActiveColor = -3487030;
	public static int tipColor = -12566464;
	/**
	 * Starting values that resetIndexes restores by hand, so the declarations here and the
	 * assignments there must be kept in step.
	 */
	public static int minIndex = 0;
	public static int defaultIndex = 19;
	public static int secondIndex = 20;
	public static int thirdIndex = 21;
	public static int fourthIndex = 22;
	public static int offsetNeg = -5;
	public static int fifthIndex = 23;
	public static int sixthIndex = 4;
	public static int offsetSmall = -8;
	/**
	 * Indexed table of titles. Several middle slots are empty strings, and blockTitles shares this
	 * array rather than copying it.
	 */
	public static String marketNames[] = { "\u6CAA\u6DF1\uFF21\u80A1",
			"\u4E0A\u8BC1\uFF21\u80A1", "\u4E0A\u8BC1\uFF22\u80A1",
			"\u6DF1\u8BC1\uFF21\u80A1", "\u6DF1\u8BC1\uFF22\u80A1",
			"\u4E0A\u8BC1\u57FA\u91D1", "\u6DF1\u8BC1\u57FA\u91D1",
			"\u4E0A\u8BC1\u503A\u5238", "\u6DF1\u8BC1\u503A\u5238",
			"\u4E2D\u5C0F\u677F", "\u6743\u8BC1", "\u6caa\u6df1\u6307\u6570",
			"\u81ea\u9009\u884C\u60C5", "\u6700\u8FD1\u6D4F\u89C8", "\u6982\u5FF5\u677F\u5757",
			"\u884C\u4E1A\u677F\u5757", "\u5730\u533A\u677F\u5757", "\u5F00\u653E\u57FA\u91D1",
			"\u677F\u5757\u8D44\u91D1", "\u80A1\u6307\u671F\u8D27", "\u9999\u6E2FH\u80A1",
			"\u9999\u6E2F\u4E3B\u677F", "\u91CD\u70B9\u6307\u6570", "", "", "", "",
			"", "", "", "\u5168\u7403\u6307\u6570", "\u4E0A\u8BC1\u9000\u5E02",
			"\u6DF1\u8BC1\u9000\u5E02", "\u4E0A\u6D77\u671F\u8D27", "\u5927\u8FDE\u671F\u8D27",
			"\u90D1\u5DDE\u671F\u8D27", "\u4e2d\u56fd\u6982\u5ff5", "\u5916\u76d8\u671f\u8d27",
			"\u5916\u6c47", "\u671f\u8d27\u96C6\u5408", "\u7533\u4E07\u6307\u6570" };
	/**
	 * Eight letter groups in the order of a phone keypad's digits 2 to 9.
	 */
	public static String keypadLetters[] = { "ABC", "DEF", "GHI", "JKL", "MNO",
			"PQRS", "TUV", "WXYZ" };
	public static String payTypeNames[] = { "\u77ED\u4FE1\u7F34\u8D39",
			"\u5E74\u5361\u7F34\u8D39", "\u90AE\u5C40\u6C47\u6B3E",
			"\u94F6\u884C\u4ED8\u6B3E", "\u7F51\u4E0A\u94F6\u884C",
			"\u795E\u5DDE\u884C\u5361\u5BC6\u7F34\u8D39" };
	public static String tabNames[] = { "\u8D22\u7ECF", "\u6570\u636E",
			"\u5927\u76D8", "\u4E2A\u80A1", "\u884C\u4E1A", "\u7EFC\u5408" };
	public static int fontSize = 15;
	public static int itemHeight = 16;
	public static int dimMode = 1;
	public static int focusMode = 0;
	public static int selectMode = 1;
	public static boolean devMode = false;
	public static int pendingIndex = -1;
	/**
	 * Resolved through server() with the same override as serverUrl. activeServer starts as
	 * mainServer, and when devMode is true the static block below points mainServer, backupServer
	 * and fallbackServer at serverBaseUrl instead.
	 */
	public static String mainServer = server("http://203.0.113.56:80", "");
	public static String backupServer = server("http://203.0.113.56:80", "");
	public static String fallbackServer = serverBaseUrl;
	public static String emptyText = "";
	public static String activeServer = mainServer;
	public static String baseWebUrl = UrlConfig.lhUrl;
	public static int rollCount = 0;
	public static int loadCount = 0;
	public static int netLevel = 2;
	public static String cachedText = "";
	public static String cachedName = "";
	public static String cachedKey = "";
	/**
	 * Final, so the reference never changes, but its contents can; within this class only the
	 * devMode static block touches it.
	 */
	public static final Vector defaultServers = new Vector();
	public static int pendingCount = 0;
	public static boolean isBusy = false;
	public static long[] timeSlots = null;
	public static final Vector eventQueue = new Vector();
	public static int dirtyCount = 0;
	public static int totalCount = 0;
	public static ListTypeParser listTypeParser = null;
	public static HashMap settingsMap = new HashMap();
	static {
		if (devMode) {
			if (isCompact && defaultServers != null) {
				defaultServers.add("192.168.8.115" + ':' + 8890);
				defaultServers.add("192.168.8.115" + ':' + 8890);
			} else {
				defaultServers.clear();
			}
		}
		// With devMode true this also switches codeA, raises netLevel and routes the three server
		// fields through serverBaseUrl. Fields declared after this block still take their own
		// initializers afterwards.
		if (devMode) {
			codeA = 0x75;
			mainServer = serverBaseUrl;
			backupServer = serverBaseUrl;
			fallbackServer = serverBaseUrl;
			baseWebUrl = UrlConfig.lhUrl;
			netLevel = 7;
		}
	}
	public static boolean isReady = true;
	/**
	 * Content URI of the telephony provider's preferred-APN row.
	 */
	static final Uri preferredApnUri = Uri
			.parse("content://telephony/carriers/preferapn");
	public static int netMode = 0;
	public static int netTypeCode = 1;
	public static String apkDownloadUrl = "http://wap.stockapp.example/l2/eStockPad.apk";
	public static boolean isUpdating = false;
	public static String stockQuotePackage = "com.emoney.lthjxct.android.appstock.stock.quote";
	public static final Integer[] specialMarketCodes = { 399, 520, 32 };
	public static String searchText = "";
	public static String searchKeyword = "";
	public static String lastQuery = "";
	public static String lastResponse = "";
	public static String lastTip = "";
	public static List pendingTasks = new ArrayList();
	/**
	 * With the override set, only the path is appended to it, so the list is fetched from the
	 * override host.
	 */
	public static String serverListUrl = server("http://203.0.113.186/hy/serverlist.txt", "/hy/serverlist.txt");
	public static String pendingLogin = "";
	public static String pendingPassword = "";
	public static boolean allowSync = true;
	public static String lastPrompt = null;
	public static boolean firstRun = true;
	public static boolean needsMerge = false;
	public static boolean mergeDone = false;
	public static String cachedToken = null;
	public static String cachedSession = null;
	public static boolean isGuest = false;
	public static boolean isAdmin = false;
	public static boolean needsDefaults = true;
	public static int levelIndex = 1;
	public static boolean isVerbose = false;
	public static int lastErrorCode = 0;
	public static String lastError = "";
	public static boolean debugMode = false;

	/**
	 * Draws msg at (width, y) with the given colour, alignment and optional size, and returns the
	 * text's measured width from the same paint. When paint, canvas or msg is null, nothing is
	 * drawn and the x position passed as width comes back instead. The paint keeps the colour,
	 * size and alignment set here.
	 */
	public static float drawTextWithMeasure(Canvas canvas, String msg,
			float width, float y, Paint.Align align, int colorMode,
			float textSize, Paint paint) {
		if (paint != null)
			if (canvas != null)
				if (msg != null) {
					// colorMode is used directly as the ARGB colour.
					paint.setColor(colorMode);
					// 0 (a PriceFormatter whose signFlag is not set) keeps the paint's own size
					if (textSize > 0)
						paint.setTextSize(textSize);
					paint.setTextAlign(align);
					canvas.drawText(msg, width, y, paint);
					return paint.measureText(msg);
				}
		return width;
	}

	/**
	 * Turns a count of days after a fixed base day into a yyyymmdd integer. The calendar starts
	 * from the current time, then every field from year down to millisecond is overwritten except
	 * AM_PM, which stays as it was.
	 */
	public static int dateFromOffset(int offset) {
		Calendar calendar = Calendar.getInstance();
		// Field numbers are Calendar constants: 1 YEAR, 2 MONTH (0 is the first month), 5
		// DAY_OF_MONTH, 10 HOUR on the 12-hour clock, 12 MINUTE, 13 SECOND, 14 MILLISECOND.
		calendar.set(1, 1980);
		calendar.set(2, 0);
		calendar.set(5, 1);
		calendar.set(10, 0);
		calendar.set(12, 0);
		calendar.set(13, 0);
		calendar.set(14, 0);
		Date date = calendar.getTime();
		// The long literal keeps offset times the day length in long arithmetic; in int it would
		// overflow beyond 24 days. Negative offsets step back before the base day.
		date.setTime(date.getTime() + 86400000L * offset);
		calendar.setTime(date);
		int year = calendar.get(1);
		// Calendar months are zero-based, so one is added. A result on day 7 of the fourth month
		// of year Y packs as Y*10000 + 4*100 + 7.
		int month = calendar.get(2) + 1;
		int day = calendar.get(5);
		return year * 10000 + month * 100 + day;
	}

	public static void init() {
	}

	/**
	 * Linear search of MenuOption entries by id, returning the first matching position or -1. An
	 * element that is not a MenuOption throws ClassCastException, and a null list throws on
	 * size().
	 */
	public static int indexOfId(Vector list, int id) {
		int size = list.size();
		for (int i = 0; i < size; i++)
			if (((MenuOption) list.elementAt(i)).id == id)
				return i;
		return -1;
	}

	/**
	 * Picks one of three entries by comparing a with b: a greater than b gives values[0], a less
	 * than b gives values[1], and equality gives values[2]. For a=3, b=5 the outer test 3<=5
	 * holds, then 5>3 selects values[1]. values needs at least three entries.
	 */
	public static int pickByCompare(int values[], int a, int b) {
		return a <= b ? b > a ? values[1] : values[2] : values[0];
	}

	/**
	 * Renames a stock in both lists. Each list changes only where the id is present, and only at
	 * its first match, because setNameById goes through indexOfId.
	 */
	public static void updateName(int id, String newName) {
		setNameById(favoriteStocks, id, newName);
		setNameById(recentStocks, id, newName);
	}

	/**
	 * Draws nine horizontal lines from y downward, each 2*span wide around x. A positive direction
	 * gives spans 0,0,1,1,2,2,3,3,4, widest at the bottom; a negative one reverses that, widest at
	 * the top; zero gives 0,1,2,3,4,3,2,1,0, a diamond.
	 */
	public static void drawArrowMark(Canvas canvas, byte direction, float x,
			float y, Paint paint) {
		for (int step = 0; step < 9; step++) {
			int span;
			if (direction > 0)
				span = step / 2;
			else if (direction < 0)
				span = (8 - step) / 2;
			else if (step > 4)
				span = 8 - step;
			else
				span = step;
			canvas.drawLine(x - span, y + step, x + span, y + step, paint);
		}
	}

	/**
	 * Draws one line with anti-aliasing off, then turns it back on. The paint ends anti-aliased
	 * whatever its state before the call, and keeps the colour set here.
	 */
	public static void drawAliasFreeLine(Canvas canvas, float x1, float y1,
			float x2, float y2, int color, Paint paint) {
		paint.setColor(color);
		paint.setAntiAlias(false);
		canvas.drawLine(x1, y1, x2, y2, paint);
		paint.setAntiAlias(true);
	}

	/**
	 * Writes data in the writeString format after encoding it with StringCipher under the decimal
	 * text of encodeKey. An empty string skips the cipher and goes out as a bare zero count.
	 * encodedLength predicts the byte count this produces; a null data throws on length().
	 */
	public static void writeEncoded(DataOutputStream stream, String data) {
		writeString(stream,
				data.length() <= 0 ? data : StringCipher.encode(data,
						String.valueOf(encodeKey)));
	}

	/**
	 * One-shot merge or reset of a MenuOption list, driven by the needsMerge and needsDefaults
	 * flags. Each flag is cleared before its work, so each branch runs once per raising of its
	 * flag. needsMerge wins when both are set, leaving needsDefaults for a later call. A
	 * ClassCastException from a foreign element is swallowed, which can leave favoriteStocks
	 * partly merged.
	 */
	public static void mergeDefaults(Vector list) {
		try {
			if (list == null)
				return;
			if (needsMerge) {
				// Appends to favoriteStocks, in list order, each entry whose id is not already
				// there. If list repeats an id, only the first copy is added, because the check
				// sees earlier additions. mergeDone records that the merge ran.
				needsMerge = false;
				for (int k = 0; k < list.size(); k++)
					if (indexOfId(favoriteStocks,
							((MenuOption) list.get(k)).id) < 0)
						favoriteStocks.add((MenuOption) list.get(k));
				mergeDone = true;
				return;
			}
			// Replaces whatever the list held, including nothing, with three fixed MenuOption
			// entries.
			if (needsDefaults) {
				list.removeAllElements();
				list.addElement(new MenuOption(1, "\u4E0A\u8BC1\u6307\u6570"));
				list.addElement(new MenuOption(1399001, "\u6DF1\u8BC1\u6210\u6307"));
				list.addElement(new MenuOption(1000562, "\u5B8F\u6E90\u8BC1\u5238"));
				needsDefaults = false;
				return;
			}
		} catch (ClassCastException exception) {
		}
	}

	/**
	 * Clears three flags, empties and drops both stock lists, and restores indicator parameters
	 * and indexes. Afterwards favoriteStocks and recentStocks are null, so addRecent, updateName
	 * and the merge branch of mergeDefaults throw until new vectors are assigned.
	 */
	public static void clearAll() {
		isDirty = false;
		isPaused = false;
		isLocked = false;
		if (recentStocks != null) {
			// Emptying before nulling also empties the vector for any other holder of the same
			// object, not only this field.
			recentStocks.removeAllElements();
			recentStocks = null;
		}
		if (favoriteStocks != null) {
			favoriteStocks.removeAllElements();
			favoriteStocks = null;
		}
		resetIndexes();
	}

	/**
	 * Sets the label of the first MenuOption with this id; a missing id leaves the list unchanged.
	 */
	private static void setNameById(Vector list, int id, String newName) {
		int idx = indexOfId(list, id);
		if (idx >= 0)
			((MenuOption) list.elementAt(idx)).label = newName;
	}

	/**
	 * Builds the parameter array for one kind. Its length is categoryColumns[kind], filled from
	 * src in order, with positions beyond src left at zero. A kind outside 0..20 yields an empty
	 * array. Example: kind 0 keeps 5 values, so the triple 5,10,20 becomes 5,10,20,0,0.
	 */
	private static int[] copyCounts(int kind, int src[]) {
		int cnt = 0;
		if (kind >= 0 && kind < categoryColumns.length)
			cnt = categoryColumns[kind];
		int result[] = new int[cnt];
		for (int idx = 0; idx < cnt; idx++)
			if (idx < src.length)
				result[idx] = src[idx];
		return result;
	}

	/**
	 * Rebuilds sessionList from a flat parameter array. The first 27 values are read as nine
	 * triples for kinds 0 to 8, the rest as groups of four for kind 9 onward; 75 values give
	 * twelve groups, kinds 9 to 20. values needs at least 27 entries and a length minus 27
	 * divisible by 4, or ArrayIndexOutOfBoundsException escapes; null leaves sessionList
	 * untouched.
	 */
	public static void buildMenuItems(int values[]) {
		if (values != null) {
			// Cleared first, so that the rebuilt list holds only this array's entries.
			sessionList.removeAllElements();
			for (int i = 0; i < 27; i += 3) {
				int chunk[] = new int[3];
				for (int j = 0; j < 3; j++)
					chunk[j] = values[i + j];
				// i advances in steps of 3, so this test holds on every pass and each triple adds
				// one entry at index i/3.
				if (i % 3 == 0) {
					ProtocolMessage msg = new ProtocolMessage();
					msg.setKind(i / 3);
					msg.setValues(copyCounts(i / 3, chunk));
					msg.setName(categoryNames[i / 3]);
					sessionList.addElement(msg);
				}
			}
			// Kinds 0 and 1 receive only three values but keep five and four, so their trailing
			// slots come out as zero; this pass fills those zero slots with 30 and 60. With the
			// defaults, kind 0 goes from 5,10,20,0,0 to 5,10,20,30,60, and kind 1 from 5,10,30,0
			// to 5,10,30,60, since its third slot is already non-zero.
			if (sessionList.size() > 1) {
				int k;
				ProtocolMessage item = (ProtocolMessage) sessionList.get(0);
				int ints[] = item.getValues();
				// Padding happens only when the stored length is exactly 5. It copies into a new
				// array and sets that back on the message.
				if (ints.length == 5) {
					int[] padded = new int[5];
					for (k = 0; k < ints.length; k++) {
						padded[k] = ints[k];
						if (ints[k] == 0)
							if (k == 3)
								padded[k] = 30;
							else if (k == 4)
								padded[k] = 60;
					}
					item.setValues(padded);
				}
				item = (ProtocolMessage) sessionList.get(1);
				ints = item.getValues();
				if (ints.length == 4) {
					int[] padded = new int[4];
					for (k = 0; k < ints.length; k++) {
						padded[k] = ints[k];
						if (ints[k] == 0)
							if (k == 2)
								padded[k] = 30;
							else if (k == 3)
								padded[k] = 60;
					}
					item.setValues(padded);
				}
			}
			// Groups of four start at index 27. Group n, beginning at 27+4n, becomes kind n+9, and
			// copyCounts trims each group to that kind's column count; for example, kind 9 keeps 2
			// of its 4 values.
			for (int k = 27; k < values.length; k += 4) {
				int[] buffer = new int[4];
				for (int j = 0; j < 4; j++)
					buffer[j] = values[k + j];
				if ((k - 27) % 4 == 0) {
					ProtocolMessage msg = new ProtocolMessage();
					msg.setKind((k - 27) / 4 + 9);
					msg.setValues(copyCounts((k - 27) / 4 + 9, buffer));
					msg.setName(categoryNames[(k - 27) / 4 + 9]);
					sessionList.addElement(msg);
				}
			}
		}
	}

	/**
	 * Draws a small solid arrow of seven rows: a point, rows widening to 7 pixels, then a 3-pixel
	 * stem three rows long. A positive direction builds the rows downward from y, tip on top; a
	 * negative one builds them upward, tip at the bottom; zero draws nothing.
	 */
	public static void drawBoldMark(Canvas canvas, byte direction, float x,
			float y, Paint paint) {
		if (direction > 0) {
			canvas.drawLine(x, y, x, y, paint);
			canvas.drawLine(x - 1, y + 1, x + 1, y + 1, paint);
			canvas.drawLine(x - 2, y + 2, x + 2, y + 2, paint);
			canvas.drawLine(x - 3, y + 3, x + 3, y + 3, paint);
			canvas.drawLine(x - 1, y + 4, x + 1, y + 4, paint);
			canvas.drawLine(x - 1, y + 5, x + 1, y + 5, paint);
			canvas.drawLine(x - 1, y + 6, x + 1, y + 6, paint);
		} else if (direction < 0) {
			canvas.drawLine(x, y, x, y, paint);
			canvas.drawLine(x - 1, y - 1, x + 1, y - 1, paint);
			canvas.drawLine(x - 2, y - 2, x + 2, y - 2, paint);
			canvas.drawLine(x - 3, y - 3, x + 3, y - 3, paint);
			canvas.drawLine(x - 1, y - 4, x + 1, y - 4, paint);
			canvas.drawLine(x - 1, y - 5, x + 1, y - 5, paint);
			canvas.drawLine(x - 1, y - 6, x + 1, y - 6, paint);
		}
	}

	/**
	 * Copies all 75 defaults into paramValues, which mySetIds and indicatorParams share, rebuilds
	 * sessionList from them, and restores the index fields to their declared starting values.
	 * defaultParams must keep at least 75 entries.
	 */
	public static void resetIndexes() {
		int n = 0;
		while (n < 75) {
			paramValues[n] = defaultParams[n];
			n++;
		}
		buildMenuItems(paramValues);
		minIndex = 0;
		defaultIndex = 19;
		secondIndex = 20;
		thirdIndex = 21;
		fourthIndex = 22;
		offsetNeg = -5;
		fifthIndex = 23;
		sixthIndex = 4;
		offsetSmall = -8;
	}

	/**
	 * Versions equal to the threshold count as new.
	 */
	public static boolean isNewVersion(int version) {
		return version >= 21209;
	}

	/**
	 * Draws an unfilled rectangle without anti-aliasing. The paint is left in STROKE style and
	 * anti-aliased, so a later fill through the same paint must set its style again, as
	 * fillRectangle does.
	 */
	public static void drawRectOutline(Canvas canvas, float left, float top,
			float right, float bottom, int color, Paint paint) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(false);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setAntiAlias(true);
	}

	/**
	 * Writes a 2-byte big-endian char count followed by each char as two bytes, the layout
	 * readString reads back and byteLength counts. Write errors are printed and swallowed, which
	 * can leave a partly written record on the stream.
	 */
	public static void writeString(DataOutputStream stream, String data) {
		try {
			char chs[] = data.toCharArray();
			// The count is cast to short. A string of 32768 to 65535 chars gets a negative count
			// and no chars written; longer lengths wrap around modulo 65536.
			short charLength = (short) chs.length;
			stream.writeShort(charLength);
			for (short i = 0; i < charLength; i++)
				stream.writeChar(chs[i]);
		} catch (Exception excpt) {
			excpt.printStackTrace();
		}
	}

	public static boolean isAvailable() {
		return true;
	}

	/**
	 * True only for a non-empty string made entirely of ASCII digits 0 to 9. Null, empty, a sign,
	 * spaces or full-width digits all give false. Leading zeros are accepted, so "007" is true.
	 */
	public static boolean isDigits(String data) {
		int len = 0;
		if (data != null) {
			len = data.length();
		}
		if (len == 0) {
			return false;
		}
		if (data == null) {
			return false;
		}
		int i = 0;
		while (i < len) {
			char ch = data.charAt(i);
			if (ch < '0') {
				return false;
			}

			if (ch > '9') {
				return false;
			}
			i++;
		}
		return true;
	}

	public static boolean isEnabled() {
		return true;
	}

	public static boolean isSupported() {
		return true;
	}

	/**
	 * Same checks as isDigits, but for ASCII letters a to z and A to Z; a digit, space or accented
	 * letter gives false.
	 */
	public static boolean isAlpha(String data) {
		int len = 0;
		if (data != null) {
			len = data.length();
		}
		if (len == 0) {
			return false;
		}
		if (data == null) {
			return false;
		}
		int i = 0;
		while (i < len) {
			char ch = data.charAt(i);
			if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')) {
				return false;
			}
			i++;
		}
		return true;
	}

	/**
	 * True when phoneNumber has exactly 11 characters and sessionActive is set. The characters
	 * themselves are not checked, and a null phoneNumber throws.
	 */
	public static boolean isPhoneValid() {
		return phoneNumber.length() == 11 && sessionActive;
	}

	/**
	 * Delegates to the VersionResponse held in dataSource, or returns 0 while none is set.
	 */
	public static int currentLevel() {
		return (dataSource != null) ? dataSource.getLastUpdate() : 0;
	}

	public static int defaultCount() {
		return 10;
	}

	public static int defaultHeight() {
		return 246;
	}

	/**
	 * Moves a stock to the front of the recent list, keeping at most 20 entries and one per id. An
	 * existing entry is removed first; then, if 20 remain, the oldest at the end is dropped. A
	 * re-viewed stock in a full list thus keeps it at 20 without eviction, while a new one evicts
	 * the last. Both stock vectors must be non-null.
	 */
	public static void addRecent(int id, String name) {
		int pos = indexOfId(recentStocks, id);
		if (pos >= 0) {
			recentStocks.removeElementAt(pos);
		}
		int sz = recentStocks.size();
		if (sz >= 20) {
			recentStocks.removeElementAt(sz - 1);
		}
		MenuOption option = new MenuOption(id, name);
		recentStocks.insertElementAt(option, 0);
		// Keeps the favourite copy's label in step with the name just seen.
		setNameById(favoriteStocks, id, name);
	}

	/**
	 * Reads the active network's extra info, which for mobile data is the APN name, through the
	 * Activity in CStock.instance, which must be non-null. Returns "no" when there is no active
	 * network or the lookup throws. It can return null when the network reports no extra info.
	 */
	private static String currentNetworkExtra() {
		ConnectivityManager cm = (ConnectivityManager) CStock.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String extra = "no";
		try{
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				extra = info.getExtraInfo();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return extra;
	}

	/**
	 * Chooses between direct access and a carrier WAP proxy from the current APN name. A name
	 * starting with one of the Defs prefixes stores the matching proxy URL in testServerUrl and
	 * sets serverMode 0. Anything else, including "no" and null, sets serverMode 1 and leaves
	 * testServerUrl as it was. context is only null-checked; the lookup goes through
	 * CStock.instance.
	 */
	public static void detectServer(Context context) {
		if (context == null) {
			return;
		}
		String network = currentNetworkExtra();
		String server = "";
		if ((network != null) && (!"".equals(network))) {
			// Lowercased because the Defs prefixes are lowercase and startsWith is case-sensitive.
			String val = network.toLowerCase();
			// WAP access points need the carrier's proxy gateway
			if (val.startsWith(Defs.cmwapApn) || val.startsWith(Defs.uniwapApn)
					|| val.startsWith(Defs.uni3gwapApn)) {
				server = "http://10.0.0.172:80";
			} else if (val.startsWith(Defs.ctwapApn)) {
				server = "http://10.0.0.200:80";
			}
		}
		// server stays empty unless a prefix matched, so its length decides the mode.
		if (server.length() > 1) {
			testServerUrl = server;
			serverMode = 0;
		} else {
			serverMode = 1;
		}
	}

	/**
	 * True only when the active network is Wi-Fi; no network, another type or a thrown exception
	 * gives false. context must be non-null, as getSystemService is called on it before the try.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try{
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					info.getExtraInfo();
					return true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Fills the rectangle with the colour. The paint is left in FILL style, and its anti-aliasing
	 * is not touched.
	 */
	public static void fillRectangle(Canvas canvas, float left, float top,
			float right, float bottom, int colour, Paint paint) {
		paint.setColor(colour);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/**
	 * Width in pixels of the default display as seen by the CStock Activity, or 320 when no
	 * instance exists yet. Each call fills a fresh DisplayMetrics.
	 */
	public static int screenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		if (CStock.instance != null) {
			CStock.instance.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			return dm.widthPixels;
		}
		return 320;
	}

	/**
	 * Integer.parseInt with every failure mapped to 0: null, empty, spaces, decimals and values
	 * past the int range all return 0, which cannot be told apart from the text "0".
	 */
	public static int parseIntOrZero(String data) {
		try {
			return Integer.parseInt(data);
		} catch (Exception exception) {
			return 0;
		}
	}

	/**
	 * Byte count that writeEncoded would write for string: 2 for the count plus 2 per char of the
	 * encoded text, or of the original when empty, so an empty string gives 2. A null string
	 * throws.
	 */
	public static int encodedLength(String string) {
		return byteLength((string.length() <= 0) ? string : StringCipher
				.encode(string, String.valueOf(encodeKey)));
	}

	/**
	 * Picks the rise, fall or equal colour by comparing value with reference; 105 against 100
	 * gives riseColor.
	 */
	public static int compareColor(int value, int reference) {
		return value > reference ? riseColor : value < reference ? fallColor : equalColor;
	}

	/**
	 * Long.MIN_VALUE has no positive counterpart, so it comes back unchanged and negative.
	 */
	public static long absValue(long val) {
		return val < 0L ? -val : val;
	}

	/**
	 * Builds a ProtocolMessage for one indicator kind, with its name from categoryNames. Returns
	 * null when templates is null or kind falls outside 0..22. Kinds 21 and 22 get a single
	 * default parameter, 5 and 8; other kinds get no setValues call here. Nothing is added to
	 * templates.
	 */
	public static ProtocolMessage createTemplate(Vector templates, int kind) {
		if (templates == null)
			return null;
		ProtocolMessage msg = new ProtocolMessage();
		msg.setKind(kind);
		if (kind >= categoryNames.length || kind < 0)
			return null;
		msg.setName(categoryNames[kind]);
		switch (kind) {
		default:
			break;
		case 21:
			msg.setValues(new int[] { 5 });
			break;

		case 22:
			msg.setValues(new int[] { 8 });
			break;
		}
		return msg;
	}

	/**
	 * Serialized size of a writeString record: a 2-byte count plus 2 bytes per UTF-16 char, so
	 * "abc" takes 8 bytes.
	 */
	public static int byteLength(String data) {
		return (data.toCharArray().length) * 2 + 2;
	}

	/**
	 * Formats a value with units of ten thousand or a hundred million.
	 */
	public static String formatAmount(long value) {
		String sign = "";
		// Zero enters this branch too, but the value==0 check below drops the sign, so 0 prints as
		// "0". Negative values are made positive and get a leading minus.
		if (value <= 0) {
			sign = "-";
			value = -value;
		}
		long tmp;
		String result;
		// Below 10000 the value prints as it is.
		if (value < 10000) {
			result = sign + String.valueOf(value);
			if (value == 0)
				result = String.valueOf(value);
		} else if (value < 100000) {
			// Each branch adds half its divisor before dividing, which rounds to nearest, then
			// splits the result into a whole part and fixed decimals so the text keeps four
			// significant digits. Example: 12345 gives (12345+5)/10 = 1235, printed as 1.235 with
			// the ten-thousand unit.
			tmp = (value + 5) / 10;
			result = sign + String.valueOf(tmp / 1000) + '.'
					+ padLeft((int) (tmp % 1000), 3) + '万';
		} else if (value < 1000000) {
			// 123456 gives (123456+50)/100 = 1235, printed as 12.35 with the ten-thousand unit.
			// padLeft keeps a remainder like 5 as "05", so 10.05 does not shrink to 10.5.
			tmp = (value + 50) / 100;
			result = sign + String.valueOf(tmp / 100) + '.'
					+ padLeft((int) (tmp % 100), 2) + '万';
		} else if (value < 10000000) {
			// 1234567 gives (1234567+500)/1000 = 1235, printed as 123.5 with the ten-thousand
			// unit.
			tmp = (value + 500) / 1000;
			result = sign + String.valueOf(tmp / 10) + '.'
					+ padLeft((int) (tmp % 10), 1) + '万';
		} else if (value < 100000000) {
			// No decimals from here: 12345678 gives (12345678+5000)/10000 = 1235.
			tmp = (value + 5000) / 10000;
			result = sign + String.valueOf(tmp) + '万';
		} else if (value < 1000000000) {
			// From here the unit is a hundred million. 150000000 gives (150000000+50000)/1000000 =
			// 150, printed as 1.50. 999999999 rounds to 1000, printed as 10.00, one digit longer
			// than usual.
			tmp = (value + 50000) / 1000000;
			result = sign + String.valueOf(tmp / 100) + '.'
					+ padLeft((int) (tmp % 100), 2) + '亿';
		} else if (value < 10000000000l) {
			// 1500000000 gives (1500000000+500000)/1000000 = 1500, printed as 15.00.
			tmp = (value + 500000) / 1000000;
			result = sign + String.valueOf(tmp / 100) + '.'
					+ padLeft((int) (tmp % 100), 2) + '亿';
		} else if (value < 100000000000l) {
			// 15000000000 gives (15000000000+5000000)/10000000 = 1500, printed as 150.0.
			tmp = (value + 5000000) / 10000000;
			result = sign + String.valueOf(tmp / 10) + '.'
					+ padLeft((int) (tmp % 10), 1) + '亿';
		} else {
			// From 100000000000 up, whole units only; 123456789012 gives 1235.
			tmp = (value + 50000000) / 100000000;
			result = sign + String.valueOf(tmp) + '亿';
		}
		return result;
	}

	/**
	 * Adds seconds to a time packed as HHMMSS and repacks it. Example: 93050 is 34250 seconds;
	 * plus 20 gives 34270, repacked as 9, 31, 10, that is 93110. Hours are not wrapped at 24, so
	 * sums past midnight give values above 235959, and a negative total gives negative fields.
	 */
	public static int addSeconds(int date, int seconds) {
		int sum = (date / 10000) * 3600 + ((date % 10000) / 100) * 60
				+ date % 100 + seconds;
		return sum / 3600 * 10000 + sum % 3600 / 60 * 100 + sum % 60; // 回到HHMMSS格式
	}

	/**
	 * Adds a minute offset to a time packed as HHMM. Minutes of 60 or more carry into the hour,
	 * which then wraps at 24: 2350 plus 20 gives 70 minutes, so hour 24 becomes 0 and the result
	 * is 10. A negative offset that takes minutes below zero is not borrowed from the hour.
	 */
	public static short addTime(short time, short offset) {
		int hour = time / 100;
		int min = time % 100;
		min += offset;
		if (min >= 60) {
			hour += min / 60;
			min %= 60;
			if (hour >= 24) {
				hour %= 24;
			}
		}
		return (short) (hour * 100 + min);
	}

	/**
	 * Left-pads the decimal text of value with zeros to at least digit characters; longer text is
	 * returned as it is. padLeft(7,3) is "007" and padLeft(1234,3) is "1234". The callers here
	 * pass non-negative remainders.
	 */
	public static String padLeft(int value, int digit) {
		String result = String.valueOf(value);
		for (int i = result.length(); i < digit; ++i)
			result = '0' + result;
		return result;
	}

	/**
	 * Formats a fixed-point value with six implied decimal places.
	 */
	public static String formatDecimal(long value) {
		// Prints a value scaled by a million with only the decimal places it needs. Whole
		// multiples of a million print without a point; otherwise trailing zeros are trimmed, so
		// 1500000 prints as 1.5 and 1000001 as 1.000001.
		long precision = 1000000;
		if (precision == 0)
			return "";
		if (value == 0)
			return "0";
		String result = new String();
		String sign = "";
		if (value < 0) {
			sign = "-";
			value = -value;
		}
		// 3000000 is caught here and prints as 3.
		if (value % precision == 0)
			return sign + String.valueOf(value / precision);

		int len = 1;
		// The start expression evaluates to 100000. i then runs 100000, 10000 and so on down to 1,
		// while len counts 1 to 6 decimals; the first i that divides value shows len digits.
		// 1230000 fails at 100000, then 10000 divides it, giving (1230000/10000)%100 = 23 and
		// "1.23". padLeft restores inner zeros: 1050000 gives "1.05".
		for (long i = ((precision + 9) / 10 * 10) / 10; i > 0; i /= 10, len++) {
			if (value % i == 0)
				return sign
						+ String.valueOf(value / precision)
						+ '.'
						+ padLeft((int) ((value / i) % (precision / i)),
								len);
		}
		return sign + result;
	}

	/**
	 * Reads a record written by writeString: a signed 2-byte count, then that many 2-byte chars. A
	 * negative count, or any exception, yields "", with the stack trace printed for exceptions.
	 * The stream is left after whatever was consumed.
	 */
	public static String readString(DataInputStream stream) {
		String result = "";
		try {
			short len = stream.readShort();
			if (len >= 0) {
				char[] ch = new char[len];
				// When available() reports 0, the read is skipped and that char stays zero. A
				// short stream therefore gives a string of the full length padded with zero chars
				// rather than an error.
				for (short i = 0; i < len; ++i)
					if (stream.available() > 0)
						ch[i] = stream.readChar();
				result = new String(ch);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** Network constants of the carriers' WAP access points; detectServer switches to their proxy. */
	static final class Defs {
		/**
		 * Compared by startsWith against the lowercased APN text, so longer names beginning with
		 * these prefixes also match.
		 */
		static final String cmwapApn = "cmwap";
		static final String uniwapApn = "uniwap";
		static final String uni3gwapApn = "3gwap";
		static final String ctwapApn = "ctwap";
	}

	// Servers. serverUrl (the one setting) names the quote and info server; the bootstrap addresses
	// below derive from it.
	public static String serverUrlA = serverUrl;
	/**
	 * These copies are taken once during class loading, after serverUrl is set. Each starts equal
	 * to it and changes independently afterwards.
	 */
	public static String serverUrlB = serverUrl;
	public static String loginUrlMain = serverUrl;
	public static String loginUrlBackup = serverUrl;
	public static String loginUrl = loginUrlMain;
	public static String gatewayUrl = serverUrl;
	public static String webServerUrl = serverUrl;
	public static String dataServerUrl = serverUrl;
	/**
	 * Concatenated directly, so a serverUrl ending in a slash would yield a double slash here and
	 * in orderCountUrlPrefix.
	 */
	public static String homePageUrl = serverUrl + "/Info/index.html";
	public static String orderCountUrlPrefix = serverUrl + "/hy2/";
	public static String updateUrl = apkDownloadUrl;
	/**
	 * A JSON array with one object whose server value is itself a JSON object serialized to a
	 * string, hence the escaped quotes. Its lb, info and trade addresses are all the host part of
	 * serverUrl.
	 */
	public static String localServerList = "[{\"server\":\"{\\\"lbname\\\":\\\"1\\\",\\\"lbip\\\":\\\""
			+ hostOf(serverUrl) + "\\\",\\\"infoname\\\":\\\"1\\\",\\\"infoip\\\":\\\"" + hostOf(serverUrl)
			+ "\\\",\\\"tradename\\\":\\\"1\\\",\\\"tradeip\\\":\\\"" + hostOf(serverUrl) + "\\\"}\"}]";
	public static String baseUrl = serverUrl;
	public static String siteAddress = serverUrl;
	public static String serverAddress = serverUrl;
	public static String defaultServer = serverUrl;
	public static String currentServer = serverUrl;
	public static String proxyUrl = "";
	public static String proxyAddress = "";
	public static String infoUrl = "";
	public static String lastInfoUrl = "";
	public static String serverName = "";
	public static String loginServerName = "";
	public static int loginServerIndex = 0;
	public static int serverIndex = 0;
	public static int serverPort = 80;
	public static short serverType = 0;
	public static int serverVersion = 0;
	public static boolean serverChanged = false;
	public static boolean serverAvailable = false;
	public static boolean testServer = false;
	public static Vector serverList = new Vector();
	public static Vector serverNames = new Vector();
	public static Vector serverUrls = new Vector();
	public static Vector serverHosts = new Vector();
	public static Vector serverAddresses = new Vector();
	public static Vector speedTestResults = new Vector();
	public static boolean stopAfterRequest = false;
	public static int refreshTime = 10;
	public static int defaultRefreshTime = 10;
	public static int firstRefreshTime = 0;
	public static int initialRefreshTime = 0;
	public static int requestTimeout = 20000;
	/**
	 * Starts at the WebView default cache mode from WebSettings.
	 */
	public static int webCacheMode = android.webkit.WebSettings.LOAD_DEFAULT;

	// Start-up, company and device.
	public static int companyId = 0;
	public static String appKey = "";
	public static String companyName = "";
	public static String channel = "";
	public static int channelId = 0;
	public static int productId = 0;
	public static String buildInfo = "";
	public static String releaseDate = "";
	/**
	 * Sent as the middle field of getClientParams.
	 */
	public static int currentVersion = 310;
	public static boolean ready = false;
	public static boolean needInit = true;
	public static boolean homeReady = false;
	public static boolean useStartPage = false;
	public static boolean isForwardEnabled = false;
	public static boolean loginEnabled = true;
	public static int loginMode = 0;
	public static boolean youAndMeEnabled = true;
	public static boolean tradeEnabled = true;
	public static boolean syncTradeEnabled = true;
	public static boolean extendedMarkets = false;
	public static boolean dataReady = false;
	public static boolean refreshNeeded = false;
	public static boolean forceRefresh = false;
	public static boolean exitOnDismiss = false;
	public static int startLayout = 0;
	public static int screenMode = 0;
	public static boolean isLocalMode = false;
	public static boolean offlineMode = false;
	public static boolean noNetwork = false;
	public static boolean isConnected = false;
	public static boolean isOnline = true;
	public static boolean onWifi = false;
	public static boolean networkChanged = false;
	public static int networkType = 0;
	public static int networkMode = 0;
	public static boolean updateAvailable = false;
	public static boolean hasNewVersion = false;
	public static boolean forcedUpdate = false;
	public static String lastUpdateXml = "";
	public static int latitudeE6 = 0;
	public static int longitudeE6 = 0;
	public static String locationCity = "";

	// Login, account and registration.
	public static int lastUpdate = 0;
	/**
	 * Read by isPhoneValid; nothing in this class sets it.
	 */
	public static boolean sessionActive = false;
	public static boolean hasSession = false;
	public static String loginName = "";
	public static String loginToken = "";
	public static short loginType = 0;
	public static int loginStage = 0;
	public static int lastLoginResult = -1;
	public static String lastLoginTime = "";
	public static boolean loginDialogShown = false;
	public static boolean needLogin = false;
	public static boolean autoLogin = false;
	public static boolean relogin = false;
	public static int reloginCount = 0;
	public static boolean forceLogout = false;
	public static boolean savePassword = true;
	public static String savedAccount = "";
	public static String savedPassword = "";
	public static String savedToken = null;
	public static boolean savedFlag = false;
	public static String account = "";
	public static String password = "";
	public static String passwordHash = "";
	public static boolean passwordChanged = false;
	public static String accountCode = "";
	public static String accountId = "";
	public static int accountType = 0;
	public static String secondAccount = "";
	public static String userAccount = "";
	public static String userPhone = "";
	public static String userKey = "";
	public static int userId = 0;
	public static int userType = 0;
	public static int userLevel = 0;
	public static int userRight = 0;
	public static int expireDays = 0;
	public static String guestId = "";
	public static String mobileNumber = "";
	public static short idSource = 0;
	public static boolean hideRegister = false;
	public static boolean showRegister = false;
	public static boolean registrationEnabled = false;
	public static boolean registerEnabled = false;
	public static boolean registered = false;
	public static boolean registerPending = false;
	public static boolean registerCleared = false;
	public static int registerState = 0;
	public static int registerStatus = 0;
	public static int registerCode = -1;
	public static String registerDeviceId = "";
	public static String registerTime = "";
	public static HashMap registerData = new HashMap();
	public static HashMap userData = new HashMap();
	public static int extraInt = 0;
	public static String extraString1 = "";
	public static String extraString2 = "";
	public static String extraString3 = "";
	public static String extraString4 = "";
	public static String extraString5 = "";
	public static String extraString6 = "";
	public static boolean tradeLoggedIn = false;
	public static boolean tradeLogin = false;
	public static int tradeLoginState = 0;
	public static String tradeInfo = "";
	public static boolean skipTradeMemo = false;
	public static boolean tradeZxgPending = false;
	public static int TradeMessage = 0;

	// Persisted settings (records Setting, MySets and Keys of CStock, SharedPreferences).
	public static int settingA, settingB, settingC, settingD, settingE;
	public static int keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH;
	public static int optionC, optionD, optionE;
	public static int lastMode = 0;
	public static int bgFlag = 0;
	public static int viewOptionA = 2;
	public static int viewOptionB = 1;
	public static int sortMode = 0;
	public static int sortOrder = 0;
	public static int chartStyle = 0;
	public static boolean autoSave = true;
	public static int keysLoaded = 0;
	public static boolean keysDirty = false;
	public static boolean mySetsDirty = false;
	public static boolean settingsDirty = false;
	public static int[] mySetIds = paramValues; // the indicator parameters the "MySets" store keeps
	/**
	 * Another alias of paramValues, like mySetIds, so resetIndexes writes through it.
	 */
	public static int[] indicatorParams = paramValues;
	public static int settingType = 0;
	public static int zbParam = 0;
	public static boolean addDefaultStock = true;
	public static Vector recentItems = new Vector();
	public static boolean fontSizeChanged = false;
	public static boolean homePageChanged = false;
	public static boolean refreshChanged = false;
	public static boolean menuOptionsChanged = false;
	public static int refreshInterval = 10;
	public static int refreshRate = 0;
	public static int fsMode = 0;
	public static int kxMode = 1;
	public static int homePage = 0;
	public static int homePageStyle = 0;
	public static int homePageMode = 0;
	public static int homePageType = 0;
	/**
	 * Values for the homePage-style fields; homePage starts at 0, equal to homePageDefault.
	 */
	public static final int homePageDefault = 0;
	public static final int homePageClassic = 1;
	public static final int homePageGrid = 2;
	public static final int homePageHangqing = 3;
	public static final int homePageZixuan = 4;
	public static final int homePageModeDay = 0;
	public static final int homePageModeWeek = 1;
	public static boolean siteOptionChecked = false;
	public static boolean siteSelectChecked = false;
	public static boolean salesNetworkChanged = false;

	// My stocks, info and caches.
	public static String zxgCodes = "";
	public static int zxgCount = 0;
	public static boolean skipZxgRead = false;
	public static boolean saveZxgLocally = false;
	public static boolean isFromZxg = false;
	public static boolean zxgSynced = false;
	public static int zxgMinVersion, zxgMaxVersion, localZxgMinVersion, localZxgMaxVersion;
	public static Vector groupList = new Vector();
	public static List branchList = new ArrayList();
	public static HashMap quoteCache = new HashMap();
	public static HashMap siteCache = new HashMap();
	public static HashMap infoCache = new HashMap();
	public static StringBuffer requestParams = new StringBuffer();
	public static boolean rollEnabled = true;
	public static int rollIndex = 0;
	public static boolean hasNewRollInfo = false;
	public static boolean bengbengLoaded = false;
	public static String lastTitle = null;
	public static String lastContent = null;
	public static String msgText = "";
	public static String unreadMessageCount = "0";
	public static boolean countsUpdated = false;
	public static boolean branchRequestEnabled = false;
	public static String branchListText = "";
	public static int tipMode = 0;
	public static int suspendFlag = 0;

	// Requests.
	public static short goodsType = 0;
	public static short dataType = 0;
	public static byte m_bFQType = 0;
	public static int defaultFlag = 0;
	public static int sendFlag = 1;
	public static int preFlag = 1;
	public static int postFlag = 0;
	public static int defaultMode = 0;
	public static int requestMode = 1;
	public static int defaultLimit = 100;
	public static TrendType historyModeOne = TrendType.TYPE_XIA;
	public static TrendType historyModeTwo = TrendType.TYPE_SHANG;
	public static int lastPeriod = 0;

	// Keys.
	public static int keyLeft = android.view.KeyEvent.KEYCODE_DPAD_LEFT;
	public static int keyRight = android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
	public static int keyUp = android.view.KeyEvent.KEYCODE_DPAD_UP;
	public static int keyDown = android.view.KeyEvent.KEYCODE_DPAD_DOWN;
	public static int keyOk = android.view.KeyEvent.KEYCODE_DPAD_CENTER;
	public static int keyBack = android.view.KeyEvent.KEYCODE_BACK;
	public static int keyMenu = android.view.KeyEvent.KEYCODE_MENU;
	public static int keyPageUp = android.view.KeyEvent.KEYCODE_PAGE_UP;
	public static int keyPageDown = android.view.KeyEvent.KEYCODE_PAGE_DOWN;
	public static int aZ = android.view.KeyEvent.KEYCODE_CLEAR;
	public static int KEY_ZOOM_IN = android.view.KeyEvent.KEYCODE_ZOOM_IN;
	public static int KEY_ZOOM_OUT = android.view.KeyEvent.KEYCODE_ZOOM_OUT;
	public static int KEY_MINUTE = android.view.KeyEvent.KEYCODE_5;
	public static int keyKline = android.view.KeyEvent.KEYCODE_6;
	public static int keyDetail = android.view.KeyEvent.KEYCODE_1;
	public static int hotKeyCode = android.view.KeyEvent.KEYCODE_SEARCH;

	// Colours and sizes.
	public static int textColor = 0xffffffff;
	public static int accentColor = 0xffffaa00;
	public static int averageLineColor = 0xffffff00;
	public static int avgLineColor = 0xffffff00;
	public static int priceLineColor = 0xffffffff;
	public static int candleFallColor = 0xff00ffff;
	public static int ratioRiseColor = 0xffff3030;
	public static int ratioFallColor = 0xff00c000;
	public static int bengbengTextColor = 0xffffff00;
	public static int blockBackgroundColor = 0xff000000;
	public static int colorBlockBackground = 0xff000000;
	public static int colorListBackground = 0xff000000;
	public static int listBackgroundColor = 0xff000000;
	public static int panelBackgroundColor = 0xff101010;
	public static int menuBackgroundColor = 0xff202020;
	public static int colorTextBoxBg = 0xff303030;
	public static int colorRefreshHeader = 0xff202020;
	public static int bodyColor = 0xffffffff;
	public static int borderColor = 0xff808080;
	public static int colorFrame = 0xff101010;
	public static int colorSelectFrame = 0xffffffff;
	public static int COLOR_SELECT_BORDER = 0xffffffff;
	public static int codeColor = 0xffffff00;
	public static int nameColor = 0xffffff00;
	public static int marketColor = 0xff00ffff;
	public static int countColor = 0xffffff00;
	public static int valueColor = 0xffffffff;
	public static int valueTextColor = 0xffffffff;
	public static int sellColor = 0xff00c000;
	public static int timeColor = 0xffc0c0c0;
	public static int markerColor = 0xffff00ff;
	public static int colorMain = 0xffffffff;
	public static int colorSub = 0xffc0c0c0;
	public static int colorAlt = 0xff00ffff;
	public static int colorExtra = 0xffffff00;
	public static int colorHigh = 0xffff3030;
	public static int colorLow = 0xff00c000;
	public static int colorTitle = 0xffffaa00;
	public static int titleColor = 0xffffffff;
	public static int titleTextColor = 0xffffffff;
	public static int subTitleColor = 0xffc0c0c0;
	public static int subtitleColor = 0xff303030;
	public static int headerTextColor = 0xffffffff;
	public static int footerTextColor = 0xffc0c0c0;
	public static int itemTextColor = 0xffffffff;
	public static int listTextColor = 0xffffffff;
	public static int normalColor = 0xffffffff;
	public static int normalTextColor = 0xffffffff;
	public static int defaultTextColor = 0xffffffff;
	public static int contentTextColor = 0xffffffff;
	public static int infoTextColor = 0xffffffff;
	public static int noteTextColor = 0xffc0c0c0;
	public static int secondaryTextColor = 0xff909090;
	public static int selectedTextColor = 0xffffaa00;
	public static int selectedItemTextColor = 0xffffaa00;
	public static int tabTextColor = 0xffc0c0c0;
	public static int tabSelectedTextColor = 0xffffaa00;
	public static int linkTextColor = 0xff40a0ff;
	public static int indicatorTitleColor = 0xffffffff;
	public static int flowLabelColor = 0xffffffff;
	public static int flowLineColor = 0xffffff00;
	public static int netFlowLineColor = 0xff00ffff;
	public static int ao = 0xff000000;
	public static int ar = 0xffffffff;
	public static int av = 0xffffff00;
	public static int aN = 0xffc0c0c0;
	public static int[] lineColors = { 0xffffffff, 0xffffff00, 0xffff00ff, 0xff00ff00, 0xff00ffff };
	public static int[] indicatorColors = { 0xffffffff, 0xffffff00, 0xffff00ff, 0xff00ff00, 0xff00ffff };
	public static int[] defaultIndicatorColors = { 0xffffffff, 0xffffff00, 0xffff00ff, 0xff00ff00, 0xff00ffff, 0xffff8000, 0xff8080ff };
	public static int[] flowColors = { 0xffff3030, 0xffff8080, 0xff80ff80, 0xff00c000 };
	public static int[] capitalGameColors = { 0xffff3030, 0xffffff00, 0xff00ffff, 0xff00c000 };
	public static int[] superCapitalColors = { 0xffffffff, 0xffff3030, 0xff00c000 };
	public static int subtitleStyle = android.graphics.Typeface.BOLD;
	public static float baseFontSize = 14;
	public static float bodyTextSize = 16;
	public static float buttonFontSize = 16;
	public static int textSize = 16;
	public static float titleTextSize = 18;
	public static float infoTextSize = 16;
	public static float quoteFontSize = 16;
	public static int groupTextSize = 16;
	public static int bg = 18;
	public static int headerHeight = 24;
	public static int titleHeight = 24;
	public static int textHeight = 14;
	public static int textOffset = 4;
	public static int titlePadding = 4;
	public static int topMargin = 2;
	/**
	 * Same array object as marketNames, so changing an entry through either changes both.
	 */
	public static String[] blockTitles = marketNames;
	public static String[] memoTitles = { "\u6CE8\u518C\u77ED\u4FE1", "\u4FEE\u6539\u5BC6\u7801",
			"\u5230\u671F\u65E5\u671F", "\u98CE\u9669\u63D0\u793A", "\u5E2E\u52A9",
			"\u5FEB\u6377\u952E", "\u7F34\u8D39\u8BF4\u660E" };
	public static String[] subTypeNames = { "", "\u4E3B\u677F", "\u4E2D\u5C0F\u677F",
			"\u521B\u4E1A\u677F" };

	/** host:port of an http URL, or the text itself when it has no scheme. */
	public static String hostOf(String url) {
		return url.startsWith("http://") ? url.substring(7) : url;
	}

	public static boolean legacyMode = false;

	/** The quote server that the HTTP requests of the stock pages post to. */
	public static String getServerUrl() {
		return serverUrl;
	}

	/** The session number the last login handed out; 0 before any login. */
	public static int getSessionId() {
		return lastUpdate;
	}

	public static int getFlags() {
		return fieldFlag;
	}

	/** Client description sent with the quote requests. */
	public static String getClientParams() {
		// Fields joined with a bar. With the defaults, an empty deviceId gives AndroidPad|310|
		// with a trailing separator.
		return platformName + "|" + currentVersion + "|" + deviceId;
	}

	public static String getUserToken() {
		return loginToken;
	}

	/** The yyyymmdd date of a server time such as "2026-12-14 09:30:00". */
	public static int toTimeStamp(String time) {
		// Keeps only the digits and parses the first eight, so separators of any kind are ignored.
		// Text with fewer than eight digits parses what it has, and text with no digits gives 0
		// through parseIntOrZero. A null time throws.
		String digits = time.replaceAll("[^0-9]", "");
		return parseIntOrZero(digits.length() > 8 ? digits.substring(0, 8) : digits);
	}

	/**
	 * The one setting for the servers: the system property galvizo.server (e.g.
	 * "http://127.0.0.1:8080") replaces every fixed server address; without it the fixed
	 * address given stays.
	 */
	public static String server(String fixed, String path) {
		// The property is read at each call, so it must be set before the class loads for the
		// static fields to pick it up. path is appended only to the override because each fixed
		// value passed here already carries its own path.
		String local = System.getProperty("galvizo.server");
		return local == null ? fixed : local + path;
	}
};
