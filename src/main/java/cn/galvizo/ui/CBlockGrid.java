/*
 * Shows a scrolling table of quotes for one market group, fetches the rows page by page from the
 * server, decodes the bit-packed reply, and builds the column headers, the sub-title tabs and the
 * scrollable page tabs. setupBlock or setupWithSource calls applyBlock, which picks the column
 * keys and titles for the group type and style and restores the saved sort id; it then calls
 * InitData, which for groups 12 and 13 builds the list of codes to request from
 * AppConfig.favoriteStocks or AppConfig.recentStocks. WriteData serializes the request from
 * mGroupType, mSortId, mOffset and mGoodsIds. ReadData decodes the reply into mRows and posts
 * GridLoadFinishedTask to the UI thread, and loadPage → refreshContentView → fillItems turns mRows
 * into RowData maps for FixedColumnAdapter. mSortId carries the sort direction in its sign, and
 * BeforeDelete stores a changed sort id in the cache database so the next applyBlock can read it
 * back.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.NetworkThread;
import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.ctrl.CScrollItemPage;
import cn.galvizo.ctrl.FixedColumnAdapter;
import cn.galvizo.ctrl.IntRange;
import cn.galvizo.ctrl.RowData;
import cn.galvizo.ctrl.ScrollListView;
import cn.galvizo.ctrl.ymScrollPageBar;
import cn.galvizo.data.CacheDatabase;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.IndicatorData;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CBlockGrid extends CBlock {

	/**
	 * mStyle takes one of these two values. SELF_STYLE changes the request data type (22005
	 * instead of 21409), reads the reply's sort id in 2 bits instead of 4, decodes the money-flow
	 * fields, and uses the "L2" column-configuration names.
	 */
	public static int MARKET_STYLE = 0;
	public static int SELF_STYLE = 1;

	/**
	 * Caps three things: the rows preallocated in applyBlock for ordinary groups, the lines
	 * requested for group 12 in refreshPageData, and the row count decoded in ReadData.
	 */
	protected static int MAX_ROWS = 100;

	public static boolean sFlagShowTag = false;

	/**
	 * Paired by index with SORT_TITLES, so both arrays must keep the same length and order;
	 * lookupTitle relies on this pairing to title keys loaded from the cache. -2 is the same type
	 * fillItems uses to format a row's code.
	 */
	public static short[] SORT_KEYS = new short[] { 2, 42, 41, 5, 6, 91, 40,
			46, 48, 93, 92, -2 };

	public static String[] SORT_TITLES = new String[] { "最新", "涨幅", "涨跌", "总手",
			"总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换", "代码" };

	/**
	 * Same as SORT_KEYS without the trailing -2 code column; applyBlock uses it for groups 11 and
	 * 40 when AppConfig.extendedMarkets is set.
	 */
	public static short[] SORT_KEYS_SHORT = new short[] { 2, 42, 41, 5, 6, 91,
			40, 46, 48, 93, 92 };

	public static String[] SORT_TITLES_SHORT = new String[] { "最新", "涨幅", "涨跌",
			"总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换" };

	/**
	 * Used with SORT_TITLES_QQ for group 30 when AppConfig.extendedMarkets is set; the WH pair is
	 * used for group 38 and the ZG pair for group 36 under the same flag.
	 */
	public static short[] SORT_KEYS_QQ = new short[] { 2, 42, 41, 3, 4, 0, 5,
			6, 46, 48, 93 };

	public static String[] SORT_TITLES_QQ = new String[] { "最新", "涨幅", "涨跌",
			"最高", "最低", "昨收", "总手", "总额", "震幅", "涨速", "5日涨" };

	public static short[] SORT_KEYS_WH = new short[] { 2, 42, 41, 1, 3, 4, 0 };

	public static String[] SORT_TITLES_WH = new String[] { "最新", "涨幅", "涨跌",
			"今开", "最高", "最低", "昨收" };

	public static short[] SORT_KEYS_ZG = new short[] { 2, 42, 41, 5, 6, 91, 40,
			46, 48, 93, 92 };

	public static String[] SORT_TITLES_ZG = new String[] { "最新", "涨幅", "涨跌",
			"总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换" };

	/**
	 * applyBlock stores one of the SORT_TYPE_* tables in mSortTable: FUND for groups 14, 15, 16
	 * and 18, ALT for group 17, BLOCK for the futures groups, DEFAULT for other market groups, and
	 * SELF for every SELF_STYLE group.
	 */
	public static short[] SORT_TYPE_FUND_KEYS = new short[] { 93, 93, -93, 92,
			42, -42, 91 };

	public static short[] SORT_TYPE_DEFAULT_KEYS = new short[] { 42, 42, -42,
			5, 6, 40, 91, 46, 48, 93, -93, 92 };

	public static short[] SORT_TYPE_ALT_KEYS = new short[] { 0, 2, -2, 42, -42 };

	public static short[] SORT_TYPE_BLOCK_KEYS = new short[] { 0, 42, -42, 18,
			19, 12, 13, 14, 17, 16, 5, 6 };

	public static short[] SORT_TYPE_SELF_KEYS = new short[] { 20, 20, 26, 22,
			21, 24, 25, 42, 93, 92 };

	protected static boolean sFlagInit = false;

	/**
	 * Set at the end of ReadData: 100000 normally, 190500 when the reply's flag byte has bit 0x2.
	 */
	protected int mRequestTimeout;
	/**
	 * setupBlock and setupWithSource call buildPageTabs only while this is true, then clear it, so
	 * the page tabs are built once per instance.
	 */
	public boolean mFirstLoad = true;
	// 分组信息
	public short mGroupType = 0;
	/**
	 * Chosen in applyBlock: 0 for ordinary stocks, 1 for groups 14, 15, 16 and 18, 2 for group 17,
	 * 3 for futures groups, 4 for group 22. It is sent in WriteData and indexes the per-type
	 * entries of mSortIdsCurrent.
	 */
	protected byte mBlockType = 0;
	protected int mStyle = CBlockGrid.MARKET_STYLE;
	protected String mSubTitle = "";
	/**
	 * Codes sent in WriteData after the header; only refreshPageData sets it, for groups 12 and
	 * 13.
	 */
	protected int[] mGoodsIds = null; // 自选股
	/**
	 * Fixed columns on the left; the scrollable columns start at sort key index mLeadingColumns -
	 * 1, so with 1 every sort key becomes a scrollable column.
	 */
	protected int mLeadingColumns = 1;
	protected int mVisibleColumns = 3;
	/**
	 * Recomputed in calcColumns from the screen width and clamped to the number of sort keys;
	 * refreshContentView derives mVisibleColumns from it.
	 */
	protected int mColumnsPerPage = 4;
	public int mRowCount = 0;
	int mSelectedIndex = 0;
	public StockQuote[] mRows = null;
	// 排序编号
	public short mSortId = 0;
	/**
	 * Set by applyBlock; nothing in the code shown reads it.
	 */
	protected short[] mSortTable = null;
	protected int mValueTime = 0; // 行情时间
	/**
	 * Reset in applyBlock to 0 and 3 (0 + mDefaultColumns - 1); OnReSume copies mTopIndex from the
	 * source block.
	 */
	private int mTopIndex = 0;
	private int mBottomIndex = 0;
	protected int mTotalRows = 0;
	/**
	 * Index of the first row of the current page; the paging methods move it in steps of mPages *
	 * m_nLinesPerPage, and WriteData sends it as a short.
	 */
	public int mOffset = 0;
	/**
	 * Set by applyBlock and cleared by loadPage, so the headers and adapter are rebuilt once after
	 * each change of group.
	 */
	protected boolean mNeedReset = true;
	private short[] mSortKeys = null; // 取值id
	private String[] mSortTitles = null; // 列的title名字
	/**
	 * Stays -1 until SetSubTitleBar in SELF_STYLE defaults it to 1; values 2 to 5 make applyBlock
	 * replace the columns with fixed money-flow sets.
	 */
	public short mSubSortType = -1;
	/**
	 * Selection read from the page bar in selectPage; buildPageTabs uses getEnd as the tab to
	 * select and getSize as the page to show, and OnReSume copies it so a returning grid keeps its
	 * tab.
	 */
	IntRange mSkin = IntRange.zero();
	protected boolean mHasNewData = false;
	protected int mPages = 1;
	protected int mPageIndex = 0;

	// 每一块需要初始化的东西
	private short[] mSortIdsCurrent = new short[] { 42, 93, 2, -2, 0 };

	/**
	 * Used as is for group 22; unlike the other column sets, it is never replaced by keys loaded
	 * from the cache.
	 */
	private String[] mTitlesSample = new String[] { "样本量", "样本均价", "成交", "平均股本",
			"总市值", "占比%", "静态市盈率", "代码" };

	private short[] mKeysSample = new short[] { 990, 991, 2, 992, 993, 994,
			995, -2 };

	private short[] mKeysFundFlow = new short[] { 42, 93, 92, 91 };

	private String[] mTitlesFundFlow = new String[] { "涨幅", "5日涨", "5日换", "换手" };

	private short[] mKeysNetValue = new short[] { 2, 42, 41, -2 };

	private String[] mTitlesNetValue = new String[] { "净值", "涨幅", "涨跌", "代码" };

	private short[] mKeysPosition = new short[] { 2, 42, 41, 12, 13, 14, 18,
			19, 17, 16, 5, 6, -2 };

	private String[] mTitlesPosition = new String[] { "最新", "涨幅", "涨跌", "现增仓",
			"日增仓", "持仓量", "基差", "基差%", "前结算", "结算价", "总手", "总额", "代码" };

	private short[] mKeysHolding = new short[] { 2, 42, 41, 12, 13, 14, 17, 16,
			5, 6 };

	private String[] mTitlesHolding = new String[] { "最新", "涨幅", "涨跌", "现增仓",
			"日增仓", "持仓量", "前结算", "结算价", "总手", "总额" };

	private short[] mKeysHoldingAlt = new short[] { 2, 42, 41, 12, 13, 14, 17,
			16, 5, 6 };

	private String[] mTitlesHoldingAlt = new String[] { "最新", "涨幅", "涨跌", "现增仓",
			"日增仓", "持仓量", "前结算", "结算价", "总手", "总额" };

	private short[] mKeysRank = new short[] { 2, 42, 41, 12, 13, 14, 17, 16, 5,
			6 };

	private String[] mTitlesRank = new String[] { "最新", "涨幅", "涨跌", "现增仓",
			"日增仓", "持仓量", "前结算", "结算价", "总手", "总额" };

	private short[] mKeysShort = new short[] { 2, 42, 41, 12, 13, 14 };

	private String[] mTitlesShort = new String[] { "最新", "涨幅", "涨跌", "现增仓",
			"日增仓", "持仓量" };

	private short[] mKeysBlock = new short[] { 2, 42, 41, 12, 13, 14, 17, 16,
			5, 6 };

	private String[] mTitlesBlock = new String[] { "最新", "涨幅", "涨跌", "现增仓",
			"日增仓", "持仓量", "前结算", "结算价", "总手", "总额" };

	private int mDefaultColumns = 4;

	// 如果mStyle == 1时
	private short[] mKeysBuy = new short[] { 20, 26, 21, 22, 24, 25, 42, 93,
			92 };

	/**
	 * Default columns in SELF_STYLE; lookupTitle uses mKeysBuy and these titles to name any key
	 * set chosen in that style.
	 */
	private String[] mTitlesBuy = new String[] { "当日买", "大单比率", "5日买", "连续买",
			"10日增", "20日增", "涨幅", "5日涨", "5日换" };

	/**
	 * Default tab titles for buildPageTabs when no group-specific list or filter block applies.
	 */
	public String[] mBlockNames = new String[] { "沪深Ａ股", "中小板", "创业板", "新股板块",
			"香港主板", "AH股", "上证Ａ股", "深证Ａ股", "上证Ｂ股", "深证Ｂ股", "上证基金", "深证基金", "上证债券",
			"深证债券", "权证", "上证退市", "深证退市" };

	public String[] mIndexNames = new String[] { "沪深指数" };

	public String[] mOptionalNames = new String[] { "自选行情" };

	public String[] mFuturesNames = new String[] { "股指期货" };

	public String[] mFundNames = new String[] { "开放基金" };

	public String[] mConceptNames = new String[] { "板块全景", "概念板块", "行业板块",
			"地区板块" };

	/**
	 * Aligned by index with the 19 group types that createPage builds for its SELF_STYLE tabs, so
	 * a tab's index picks both its name and its group.
	 */
	public String[] mZxgNames = new String[] { "沪深Ａ股", "中小板", "创业板", "板块资金",
			"概念板块", "行业板块", "地区板块", "上证Ａ股", "深证Ａ股", "上证Ｂ股", "深证Ｂ股", "上证基金",
			"深证基金", "上证债券", "深证债券", "权证", "上证退市", "深证退市", "外汇" };

	protected ScrollListView mListView = null;
	protected LinearLayout mHeaderLayout = null;
	protected LinearLayout mFooterLayout = null;
	protected FixedColumnAdapter mListAdapter = null;
	protected ArrayList mListItems = null;
	protected TextView mTabTextA = null;
	protected TextView mMoreText = null;
	protected TextView mTabTextB = null;
	protected TextView mTabTextC = null;
	protected TextView mTabTextD = null;
	protected RelativeLayout mPageBar = null;
	protected GridView mGridView = null;
	protected ArrayList mItemList = new ArrayList();
	protected boolean mLoaded = false;
	protected ViewGroup mTabContainer = null;
	protected LinearLayout mTabLayout = null;
	int mBlockSubIndex = 0;
	int mSubIndex = -1;

	// 标题行和脚标行
	protected TextView mTitleLeft = null;
	protected TextView mTitleRight = null;
	protected boolean mShowTitle = true;
	boolean mFlagAs = false;
	public boolean editable = false;
	protected int mDefaultSel = -1;
	protected boolean mUpDownMode = true;
	protected int mReserved1 = 0;
	protected int mReserved2 = 0;
	/**
	 * Titles per scroll page in buildPageTabs; calcColumns sets it to the column count before that
	 * count is clamped to the number of sort keys.
	 */
	private int mPageSize = 9;
	/**
	 * True only while OnReSume copies state from the source block.
	 */
	private boolean mReentrant = false;
	/**
	 * Fixed time passed to isOpenMarket in RequestData, alongside the shared s_MarketTime.
	 */
	private int mMarketTime = 100000;
	private boolean mNeedProgress = true;
	/**
	 * When set, its values and labels replace every built-in tab list in createPage and
	 * buildPageTabs; OnReSume copies it and the SELF_STYLE sub-title bar clears it.
	 */
	IndicatorData mFilterBlock = null;
	protected int mTextColor = AppConfig.crossColor;
	public boolean mFlagAz = false;
	public int mPopIndex = -1;
	public StockQuote[] mPopItems = null;
	protected int mTextSize = 11;
	/**
	 * Width used by calcColumns; 0 means use the screen width. Set through setColumnOffset.
	 */
	private int mTitlePadding = 0;
	protected PopupWindow mPopMenu;

	public CBlockGrid(Context context) {
		// Builds a popup that closes on outside touches and uses the popbackground drawable; the
		// XML constructor below does the same.
		super(context);
		// 初始化下popwindow先
		if (mPopMenu == null) {
			mPopMenu = new PopupWindow(context);
			mPopMenu.setOutsideTouchable(true);
			mPopMenu.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popbackground));
		}
	}

	/**
	 * 以xml布局的方式对ctrl进行调用
	 * 
	 * @param context
	 * @param set
	 */
	public CBlockGrid(Context context, AttributeSet set) {
		super(context, set);
		// 初始化下popwindow先
		if (mPopMenu == null) {
			mPopMenu = new PopupWindow(context);
			mPopMenu.setOutsideTouchable(true);
			mPopMenu.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popbackground));
		}
	}

	/**
	 * Null-safe size: a null vector counts as 0 rows.
	 */
	static int sizeOf(Vector vector) {
		return countOf(vector);
	}

	/**
	 * Builds one scroll page of tab labels. Each non-null title gets a TextView whose width is the
	 * measured text plus padding, wrapped in an equal-weight cell; a null slot gets an empty
	 * filler so the last page keeps as many cells as the others. inex is the index of the page's
	 * first title in the full list, so click handlers receive global tab indexes.
	 */
	private CScrollItemPage createPage(String[] list, int inex) {
		CScrollItemPage itempage = new CScrollItemPage(getContext());
		itempage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		itempage.setGravity(Gravity.CENTER);
		Activity activety = (Activity) getContext();

		int len = list == null ? 0 : list.length;
		for (int i = 0; i < len; ++i)// 单行对应的各个元素
		{
			if (list[i] != null) {
				String title = list[i];
				LinearLayout itemlayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams create = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				create.weight = 1.0f;
				create.gravity = Gravity.CENTER;
				itemlayout.setLayoutParams(create);
				itemlayout.setGravity(Gravity.CENTER);
				int xindex = i + inex;

				TextView tv = new TextView(getContext(),
						null /* AttributeSet attrs */,
						R.attr.subtitle_style_normal);

				int dimensionPixel = getResources().getDimensionPixelSize(
						R.dimen.d10);

				Paint paint = new Paint();
				paint.setTextSize(getResources().getDimensionPixelSize(
						R.dimen.subScrollTitlebar_textsize));
				// Width is the text measured at the subtitle size plus d10, or plus half of d10 on
				// 320-pixel-wide screens: text of 60 px with d10 of 10 gives 70, or 65 on a 320
				// screen.
				int int1 = (int) paint.measureText(title);
				if (AppConfig.screenWidth() == 320) {
					// 320的特殊处理
					int1 = int1 + dimensionPixel / 2;
				} else {
					int1 = int1 + dimensionPixel;
				}
				LinearLayout.LayoutParams create2 = new LinearLayout.LayoutParams(
						int1, LinearLayout.LayoutParams.FILL_PARENT);
				tv.setGravity(Gravity.CENTER);
				tv.setText(title);
				tv.setTextSize(13);
				if (AppConfig.screenWidth() == 320) {
					int dimensionPixel2 = getResources().getDimensionPixelSize(
							R.dimen.d4);
					tv.setPadding(dimensionPixel2, dimensionPixel2,
							dimensionPixel2, dimensionPixel2);
				} else {
					int dimensionPixel2 = getResources().getDimensionPixelSize(
							R.dimen.d5);
					int dimensionPixel3 = getResources().getDimensionPixelSize(
							R.dimen.d4);
					tv.setPadding(dimensionPixel2, dimensionPixel3,
							dimensionPixel2, dimensionPixel3);
				}
				tv.setLayoutParams(create2);

				BlockMenuItemClick myonclick;
				// Tabs for groups 17 and 13 get no click handler. For all others, the branches
				// below pick the name list, group-type list, sub-sort list, tab title and style
				// passed to BlockMenuItemClick.
				if (mGroupType != 17 && mGroupType != 13) {
					CBlockGrid.class.getSimpleName();
					String sLog = "m_nProductStyle : " + mStyle + " m_sGroup : "
							+ (int) mGroupType;
					String[] names = { "沪深Ａ股", "中小板", "创业板", "新股未分红", "香港主板",
							"AH股", "上证Ａ股", "深证Ａ股", "上证Ｂ股", "深证Ｂ股", "上证基金",
							"深证基金", "上证债券", "深证债券", "权证", "上证退市", "深证退市" };
					// Aligned by index with names (17 entries each), so the tab at xindex opens
					// groupTypes[xindex] under names[xindex].
					short[] groupTypes = { 0, 9, -14, -14, 21, 20, 1, 3, 2, 4,
							5, 6, 7, 8, 10, 31, 32 };
					short[] subSortTypes = null;
					int style = CBlockGrid.MARKET_STYLE;
					String tabTitle = "涨跌排名";
					// Index, fund and futures groups in market style each open a single fixed
					// group; groups 11, 22, 30 and 40 all map to group 11.
					if (mStyle == CBlockGrid.MARKET_STYLE
							&& (mGroupType == 11 || mGroupType == 22
									|| mGroupType == 19 || mGroupType == 17
									|| mGroupType == 40 || mGroupType == 30
									|| mGroupType == 33 || mGroupType == 34
									|| mGroupType == 35 || mGroupType == 37 || mGroupType == 39)) {
						switch (mGroupType) {
						case 11:
						case 22:
						case 30:
						case 40:
							groupTypes = new short[] { 11 };
							names = mIndexNames;
							subSortTypes = new short[1];
							tabTitle = "大盘分析";
							style = CBlockGrid.MARKET_STYLE;
							break;
						case 17:
							groupTypes = new short[] { 17 };
							names = mFundNames;
							tabTitle = "基金净值";
							style = CBlockGrid.MARKET_STYLE;
							break;
						case 19:
						case 33:
						case 34:
						case 35:
						case 37:
						case 39:
							groupTypes = new short[] { 19 };
							names = mFuturesNames;
							tabTitle = "期货";
							style = CBlockGrid.MARKET_STYLE;
							break;
						default:
							break;
						}
					} else if (mStyle == CBlockGrid.MARKET_STYLE
							&& (mGroupType == 18 || mGroupType == 16
									|| mGroupType == 14 || mGroupType == 15)) {
						names = mConceptNames;
						groupTypes = new short[] { 18, 14, 15, 16 };
						style = CBlockGrid.MARKET_STYLE;
						tabTitle = "板块监测";
					} else if (mStyle == SELF_STYLE
							&& (mGroupType == 18 || (mGroupType >= 0
									&& mGroupType < 18 || mGroupType == -14)
									&& mGroupType != 12 && mSubSortType >= 0)) {
						names = mZxgNames;
						groupTypes = new short[] { 0, 9, -14, 18, 14, 15, 16, 1,
								3, 2, 4, 5, 6, 7, 8, 10, 31, 32, 38 };
						// Every SELF_STYLE tab carries the same sub-sort type: mSubSortType when
						// it is positive, otherwise 1.
						short w = mSubSortType;
						subSortTypes = w > 0 ? new short[] { w, w, w, w, w, w, w,
								w, w, w, w, w, w, w, w, w, w, w, w, w }
								: new short[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
										1, 1, 1, 1, 1, 1, 1, 1, 1 };
						style = SELF_STYLE;
						tabTitle = "主力资金";
					} else {
						switch (mGroupType) {
						case 12: {
							groupTypes = new short[] { 12, 12 };
							names = mOptionalNames;
							int[] styles = { CBlockGrid.MARKET_STYLE, SELF_STYLE };
							subSortTypes = new short[] { 0, 1 };
							tabTitle = "我的自选";
							style = CBlockGrid.MARKET_STYLE;
							// Group 12 has two tabs: tab 0 opens the favourites in MARKET_STYLE
							// and tab 1 in SELF_STYLE.
							if (xindex >= 0 && xindex <= 1) {
								style = styles[xindex];
							}
							break;
						}
						default:
							break;
						}
					}
					// 筛选板块优先
					if (mFilterBlock != null) {
						// A filter block wins over every list chosen above. The tab title is
						// names[xindex] when xindex is within the values, otherwise "涨跌排名"; the
						// sub-sort types are all 0.
						groupTypes = mFilterBlock.getValues();
						names = mFilterBlock.getLabels();
						tabTitle = xindex < groupTypes.length ? names[xindex]
								: "涨跌排名";
						if (names != null) {
							subSortTypes = new short[names.length];
						}
						style = CBlockGrid.MARKET_STYLE;
					}
					myonclick = new BlockMenuItemClick(this, xindex, names,
							subSortTypes, groupTypes, tabTitle, style);
				} else {
					myonclick = null;
				}
				tv.setOnClickListener(myonclick);

				itemlayout.addView(tv);
				itempage.addView(itemlayout);
			} else {
				// Filler for an unused slot on a page; it has no click handler.
				TextView emptyTv = (TextView) activety.getLayoutInflater()
						.inflate(R.layout.menutext, null);
				LinearLayout.LayoutParams create = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				create.weight = 1.0f;
				emptyTv.setGravity(Gravity.CENTER);
				emptyTv.setTag("");
				emptyTv.setText("");
				emptyTv.setLayoutParams(create);
				itempage.addView(emptyTv);
			}
		}
		return itempage;
	}

	/**
	 * 根据table和key_val来查找对应的标题
	 * 
	 * @param key_val
	 * @param table
	 * @param labels
	 * @return
	 */
	private static String lookupTitle(short key_val, short[] table,
			String[] labels) {
		// Linear search: returns a copy of the label at the first index whose key equals key_val,
		// or "" when none does. labels must be at least as long as table.
		for (int i = 0; i < table.length; i++) {
			if (key_val == table[i])
				return new String(labels[i]);
		}

		return "";
	}

	/**
	 * Reads length characters of 16 bits each, so a length of 3 consumes 48 bits. A negative
	 * length throws IOException, which ReadData catches.
	 */
	private static String readText(BitReader reader, int length)
			throws Exception {
		if (length < 0) {
			throw new IOException("text length " + length);
		}
		StringBuilder text = new StringBuilder();
		for (int j = 0; j < length; j++) {
			text.append((char) reader.readBits(16, true));
		}
		return text.toString();
	}

	/**
	 * Package-level helpers that let other classes in the package clear the filter block or refill
	 * the list items of a grid.
	 */
	static void clearFilterBlock(CBlockGrid grid) {
		grid.mFilterBlock = null;
	}

	static void fillItemsOf(CBlockGrid grid, StockQuote[] rows) {
		grid.fillItems(rows);
	}

	/**
	 * Configures the grid for one group and restarts loading. Counters and paging are reset only
	 * when the group changes or no rows exist, so applying the same group again keeps mOffset. It
	 * preallocates rows, picks columns and sort tables by style and group, restores the saved sort
	 * id and calls InitData.
	 */
	private synchronized void applyBlock(String blockTitle,
			short nGroupType, String strSubTitle, short sortid) {
		mNeedReset = true;
		if ((mGroupType != nGroupType) || (mRows == null)) {
			mRowCount = 0;
			mSelectedIndex = 0;
			mGoodsIds = null;
			mValueTime = 0;
			mTotalRows = 0;
			mPages = 1;
			mOffset = 0;
		}

		// Groups 12 and 13 preallocate one row per favourite or recent entry and copy in its code;
		// other groups get MAX_ROWS empty rows.
		int nRequestLines = CBlockGrid.MAX_ROWS;
		if (nGroupType == 12) {
			if (AppConfig.favoriteStocks == null) {
				nRequestLines = 0;
			} else {
				nRequestLines = AppConfig.favoriteStocks.size();
			}
			mRows = new StockQuote[nRequestLines];
			for (int i = 0; i < nRequestLines; i++) {
				mRows[i] = new StockQuote();
				mRows[i].code = ((MenuOption) AppConfig.favoriteStocks.elementAt(i)).id;
			}
		} else if (nGroupType == 13) {
			if (AppConfig.recentStocks == null) {
				nRequestLines = 0;
			} else {
				nRequestLines = AppConfig.recentStocks.size();
			}
			mRows = new StockQuote[nRequestLines];
			for (int i = 0; i < nRequestLines; i++) {
				mRows[i] = new StockQuote();
				mRows[i].code = ((MenuOption) AppConfig.recentStocks.elementAt(i)).id;
			}
		} else {
			mRows = new StockQuote[nRequestLines];
			for (int i = 0; i < nRequestLines; ++i) {
				mRows[i] = new StockQuote();
			}
		}

		// 初始化sort
		mSortIdsCurrent = new short[] { 42, 93, 2, -2, 0 };

		// Before this point mGroupType still holds the previous group, which is what the reset
		// check above compares against.
		mGroupType = nGroupType;

		mSubTitle = strSubTitle;

		// 如果标题为空的话，默认取配置文件中的内容
		if (mSubTitle.length() == 0 && mGroupType >= 0) {
			// Only non-negative group types can index AppConfig.marketNames; a negative type such
			// as -14 keeps the subtitle passed in, even when it is empty.
			mSubTitle = AppConfig.marketNames[mGroupType];
		}

		if (mGroupType == 18) {
			if (mStyle == MARKET_STYLE) {
				mSubTitle = "板块全景";
			} else if (mStyle == SELF_STYLE) {
				mSubTitle = "板块资金";
			}
		}

		// Block-level title and button labels are kept in the CBlock fields; a non-empty
		// blockTitle overrides the title from defaultTitle.
		m_bTitle = false;
		m_strBlockTitle = defaultTitle();
		if ((blockTitle != null) && (!blockTitle.equals(""))) {
			m_strBlockTitle = blockTitle;
		}

		m_strOK = "选项";
		m_strCancel = "返回";
		mSortId = sortid;
		// Market style picks a column set by group type: special groups use the fund-flow set,
		// group 17 the net-value set, futures groups their own sets, group 22 the fixed sample
		// set, and everything else SORT_KEYS or an extended-market variant.
		if (mStyle == MARKET_STYLE) {
			mSortIdsCurrent = new short[] { 42, 93, 2, -2, 0 };

			if (isSpecialType(nGroupType)) {
				loadSortKeys(sortTypeName(nGroupType), mKeysFundFlow,
						mTitlesFundFlow);
				mBlockType = 1;

				mSortTable = SORT_TYPE_FUND_KEYS;
			} else if (isFundType(nGroupType)) {
				loadSortKeys(sortTypeName(nGroupType), mKeysNetValue,
						mTitlesNetValue);
				mBlockType = 2;

				mSortTable = SORT_TYPE_ALT_KEYS;
			} else if (nGroupType == 19 || nGroupType == 34
					|| nGroupType == 33 || nGroupType == 35
					|| nGroupType == 37 || nGroupType == 39) {
				// 期货类各自的列
				if (nGroupType == 19) {
					// Each futures group has its own default columns; loadSortKeys replaces them
					// with keys saved under the group's configuration name when those can be
					// loaded.
					loadSortKeys(sortTypeName(mGroupType), mKeysPosition,
							mTitlesPosition);
				} else if (nGroupType == 34) {
					loadSortKeys(sortTypeName(mGroupType), mKeysHoldingAlt,
							mTitlesHoldingAlt);
				} else if (nGroupType == 33) {
					loadSortKeys(sortTypeName(mGroupType), mKeysHolding,
							mTitlesHolding);
				} else if (nGroupType == 35) {
					loadSortKeys(sortTypeName(mGroupType), mKeysRank,
							mTitlesRank);
				} else if (nGroupType == 37) {
					loadSortKeys(sortTypeName(mGroupType), mKeysShort,
							mTitlesShort);
				} else if (nGroupType == 39) {
					loadSortKeys(sortTypeName(mGroupType), mKeysBlock,
							mTitlesBlock);
				}
				mBlockType = 3;

				mSortTable = SORT_TYPE_BLOCK_KEYS;
			} else if (nGroupType == 22) {
				// Group 22 assigns the sample arrays directly, with no cache lookup.
				mSortKeys = mKeysSample;
				mSortTitles = mTitlesSample;
				mBlockType = 4;
			} else {
				// With AppConfig.extendedMarkets off, groups 30, 38, 36, 11 and 40 fall through to
				// the plain SORT_KEYS set.
				String menustr = sortTypeName(mGroupType);
				if (AppConfig.extendedMarkets && nGroupType == 30)
					loadSortKeys(menustr, SORT_KEYS_QQ, SORT_TITLES_QQ);
				else if (AppConfig.extendedMarkets && nGroupType == 38)
					loadSortKeys(menustr, SORT_KEYS_WH, SORT_TITLES_WH);
				else if (AppConfig.extendedMarkets && nGroupType == 36)
					loadSortKeys(menustr, SORT_KEYS_ZG, SORT_TITLES_ZG);
				else if (AppConfig.extendedMarkets
						&& (nGroupType == 11 || nGroupType == 40))
					loadSortKeys(menustr, SORT_KEYS_SHORT, SORT_TITLES_SHORT);
				else
					loadSortKeys(menustr, SORT_KEYS, SORT_TITLES);
				mBlockType = 0;

				mSortTable = SORT_TYPE_DEFAULT_KEYS;
			}

		} else if (mStyle == SELF_STYLE) {
			// SELF_STYLE keeps three saved sort ids instead of five. The mBlockType values chosen
			// here (0 or 2) stay inside that length.
			mSortIdsCurrent = new short[] { 20, 21, 0 };

			mSortKeys = new short[mKeysBuy.length];
			mSortTitles = new String[mTitlesBuy.length];
			mSortTable = SORT_TYPE_SELF_KEYS;
			String name = null;
			if (!isSpecialType(nGroupType) && isFundType(nGroupType)) {
				name = sortTypeName(nGroupType);
				mBlockType = 2;
			} else {
				name = sortTypeName(nGroupType);
				mBlockType = 0;
			}

			// When loadPsId fills mSortKeys from the named configuration, each key is titled from
			// mKeysBuy; otherwise the fields switch to the mKeysBuy and mTitlesBuy defaults.
			if ((name != null) && (!loadPsId(name, mSortKeys))) {
				mSortKeys = mKeysBuy;
				mSortTitles = mTitlesBuy;
			} else {
				for (int i = 0; i < mSortKeys.length; i++) {
					mSortTitles[i] = lookupTitle(mSortKeys[i], mKeysBuy,
							mTitlesBuy);
				}
			}

			// Sub-sort types 2 to 5 replace whatever was loaded with a fixed column set led by one
			// money-flow key, followed by 42, 93 and 92; types 0, 1 and -1 keep the loaded set.
			if (mSubSortType == 2) {
				mSortKeys = new short[] { 20, 42, 93, 92 };
				mSortTitles = new String[mSortKeys.length];
				for (int i = 0; i < mSortKeys.length; i++) {
					mSortTitles[i] = lookupTitle(mSortKeys[i], mKeysBuy,
							mTitlesBuy);
				}
			} else if (mSubSortType == 3) {
				mSortKeys = new short[] { 21, 42, 93, 92 };
				mSortTitles = new String[mSortKeys.length];
				for (int i = 0; i < mSortKeys.length; i++) {
					mSortTitles[i] = lookupTitle(mSortKeys[i], mKeysBuy,
							mTitlesBuy);
				}
			} else if (mSubSortType == 4) {
				mSortKeys = new short[] { 22, 42, 93, 92 };
				mSortTitles = new String[mSortKeys.length];
				for (int i = 0; i < mSortKeys.length; i++) {
					mSortTitles[i] = lookupTitle(mSortKeys[i], mKeysBuy,
							mTitlesBuy);
				}
			} else if (mSubSortType == 5) {
				mSortKeys = new short[] { 24, 25, 42, 93, 92 };
				mSortTitles = new String[mSortKeys.length];
				for (int i = 0; i < mSortKeys.length; i++) {
					mSortTitles[i] = lookupTitle(mSortKeys[i], mKeysBuy,
							mTitlesBuy);
				}
			}
		}

		// Restores the saved sort id for this block type; groups 12, 13 and 19 keep the sortid
		// passed in. The length check keeps mBlockType within the array, which has 5 entries in
		// market style and 3 in SELF_STYLE.
		if ((mBlockType >= 0) && (mGroupType != 12) && (mGroupType != 13)
				&& (mGroupType != 19)) {
			loadSortIds();
			if (mBlockType < mSortIdsCurrent.length) {
				mSortId = mSortIdsCurrent[mBlockType];
			}
		}

		// 初始化一下循环滚动的时的索引
		mTopIndex = 0;
		// mDefaultColumns is 4, so this sets the range 0 to 3.
		mBottomIndex = mTopIndex + mDefaultColumns - 1;
		// Must run after the columns and sort id are set, since refreshPageData and the later
		// request read them.
		InitData();
	}

	/**
	 * 如果name对应的排序编号加载失败,那么取值为默认值
	 * 
	 * @param name
	 * @param sort_codes
	 * @param sort_labels
	 */
	private void loadSortKeys(String name, short[] sort_codes,
			String[] sort_labels) {
		// Both arrays start at the default length so loadPsId has room to fill mSortKeys. On
		// failure the fields refer to the given default arrays themselves; on success each loaded
		// key is titled by looking it up among the defaults, and a key missing there gets "".
		mSortKeys = new short[sort_codes.length];
		mSortTitles = new String[sort_labels.length];
		if (!loadPsId(name, mSortKeys)) {
			mSortKeys = sort_codes;
			mSortTitles = sort_labels;
		} else {
			for (int i = 0; i < mSortKeys.length; i++) {
				mSortTitles[i] = lookupTitle(mSortKeys[i], sort_codes,
						sort_labels);
			}
		}
	}

	// 填充数据
	private void fillItems(StockQuote[] rows) {
		// Rebuilds mListItems for the first mRowCount rows. Each row's map holds the name or
		// formatted code, a second line with the alternate name or code, the first sort key's
		// value, and one cgrid_columnN entry with a colour per scrollable column.
		if (mListItems == null) {
			mListItems = new ArrayList();
		}
		mListItems.clear();

		// One formatter is reused for every cell, so type and value must be set before each
		// formatText and getColor call.
		PriceFormatter formatter = new PriceFormatter(m_paint);
		for (int i = 0; i < mRowCount; i++) {
			if (i >= rows.length || rows[i] != null) {
				if (rows != null && i >= rows.length) {
					return;
				}

				HashMap map = new HashMap();

				// Market type and previous close are set per row before any cell is formatted, so
				// each value is formatted and coloured against that row's own previous close.
				formatter.marketType = rows[i].code;
				formatter.prevClose = rows[i].prevClose;
				// 有名字时第一列显示名字,否则显示代码
				if ((rows[i].name != null) && (rows[i].name.length() != 0)) {
					map.put("column0_one", rows[i].name);
				} else {
					formatter.type = -2;
					formatter.value = rows[i].code;
					map.put("column0_one", formatter.formatText());
				}
				map.put("column0_onecolor", mTextColor);

				// Type -2 formats the row's code; it fills the second line when the row has no
				// alternate name, and its colour is used on that line either way.
				formatter.type = -2;
				formatter.value = rows[i].getMetric(formatter.type);

				if (rows[i].hasAltName()) {
					map.put("column0_two", (rows[i].altName == null) ? "" : rows[i].altName);
					map.put("column0_twocolor", formatter.getColor());
				} else {
					map.put("column0_two", formatter.formatText());
					map.put("column0_twocolor", formatter.getColor());
				}

				formatter.type = mSortKeys[0];

				// Key 31 is the grade column: its text comes from rows[i].grade instead of
				// getMetric.
				if (formatter.type == 31)
					StockQuote.emptyText = rows[i].grade;
				else
					formatter.value = rows[i].getMetric(formatter.type);

				// 第三列是排序的第1个元素
				map.put("column0_three", formatter.formatText());
				map.put("column0_threecolor", formatter.getColor());

				map.put("column0_infoid", new Long(rows[i].infoId));
				if (rows != null && i < rows.length && rows[i] != null) {
					int maxColumn;
					if (mSortKeys == null) {
						maxColumn = 0;
					} else {
						maxColumn = mSortKeys.length;
					}
					// The loop covers the keys from index mLeadingColumns - 1 on: with
					// mLeadingColumns 1 and 10 keys, j runs 0 to 9 and cgrid_column0 to
					// cgrid_column9 come from keys 0 to 9, so the RowData records 10 columns.
					for (int j = 0; j < maxColumn - (mLeadingColumns - 1); j++) {
						if (mSortKeys[mLeadingColumns - 1 + j] == 31) {
							map.put("cgrid_column" + j, rows[i].grade);
							map.put("cgrid_column" + j + "color", -1);
						} else {
							formatter.type = mSortKeys[mLeadingColumns - 1 + j];
							formatter.value = rows[i].getMetric(formatter.type);

							map.put("cgrid_column" + j, formatter.formatText());
							map.put("cgrid_column" + j + "color",
									formatter.getColor());
						}
					}
					mListItems.add(new RowData(map, maxColumn - (mLeadingColumns - 1)));
				}
				// goodsId is put into the same map object after the RowData has been built from
				// it.
				map.put("goodsId", rows[i].code);
			}
		}
	}

	/**
	 * Only group 17 counts as a fund group.
	 */
	private static boolean isFundType(short style) {
		return style == 17;
	}

	private static int countOf(Vector vct) {
		return (vct == null ? 0 : vct.size());
	}

	/**
	 * Prepares the request list for groups 12 and 13 only; other groups are left alone. It chooses
	 * the source list, works out the first entry and the line count, reallocates mRows when the
	 * list no longer matches, copies codes and labels into empty rows, and publishes the requested
	 * codes in mGoodsIds. bReset is true only from reloadAll.
	 */
	private synchronized void refreshPageData(boolean bReset) {
		if (mGroupType == 12 || mGroupType == 13) {
			int nRequestLines;
			Vector vector;
			if (mGroupType == 12) {
				if (AppConfig.shortValue != 0)
					mHasNewData = true;

				vector = new Vector();
				// Group 12 uses a copy of the favourites when no block or the add-favourites block
				// is current. When the favourites list is empty, a new vector is filled by
				// mergeDefaults, and AppConfig.favoriteStocks itself is not changed here.
				// Otherwise the favourites list itself is used.
				if (BlockManager.instance == null
						|| BlockManager.instance.currentBlock == null
						|| BlockManager.instance.currentBlock instanceof CBlockAddZXG) {
					int count = AppConfig.favoriteStocks == null ? 0
							: AppConfig.favoriteStocks.size();
					for (int i = 0; i < count; i++) {
						vector.add((MenuOption) AppConfig.favoriteStocks
								.elementAt(i));
					}
				} else if (AppConfig.favoriteStocks != null
						&& AppConfig.favoriteStocks.size() == 0) {
					AppConfig.mergeDefaults(vector);
				} else {
					vector = AppConfig.favoriteStocks;
				}
				// Group 12 may request up to MAX_ROWS lines. Group 13 drops the current rows and
				// requests one page of m_nLinesPerPage lines.
				nRequestLines = CBlockGrid.MAX_ROWS;
			} else {
				vector = AppConfig.recentStocks;
				mRows = null;
				nRequestLines = m_nLinesPerPage;
			}
			// Rounds the page index up: an offset of 25 with 10 lines per page gives page 3.
			mPageIndex = mOffset / m_nLinesPerPage;
			if ((mOffset % m_nLinesPerPage) != 0) {
				mPageIndex++;
			}

			int total;
			if (vector == null) {
				total = 0;
			} else {
				total = vector.size();
			}
			int start;
			// When the list is longer than the line limit, only its last nRequestLines entries are
			// used: 120 favourites with a limit of 100 and offset 0 start at entry 20.
			if (nRequestLines != 0 && total > nRequestLines) {
				start = mOffset + (total - nRequestLines);
			} else {
				start = mOffset;
			}
			int savedRowCount;
			if (mRows == null) {
				savedRowCount = 0;
			} else {
				savedRowCount = mRows.length;
			}
			int rowCount = countOf(vector);
			mRowCount = rowCount;
			// mTotalRows counts only the entries from start onward, so it is 100 in the example
			// above.
			mTotalRows = total - start;

			int requestdLines;
			// On a normal refresh of a list starting at entry 0, the request keeps the previous
			// row count when sorting by id 0 and the last favourite has no label; otherwise it
			// requests every entry.
			if (!bReset && start == 0) {
				MenuOption favorite = AppConfig.favoriteStocks != null
						&& AppConfig.favoriteStocks.size() > 0 ? (MenuOption) AppConfig.favoriteStocks
						.lastElement() : null;
				if (mSortId == 0
						&& favorite != null
						&& (favorite.label == null || favorite.label.equals(""))) {
					requestdLines = savedRowCount;
				} else {
					requestdLines = rowCount;
				}
			} else {
				requestdLines = rowCount;
			}

			int[] goodsids = new int[requestdLines];

			// 行数改变了的时候重新分配 (and on a reload, whose list may differ at any row)
			if (bReset || rowCount != savedRowCount
					|| rowCount == savedRowCount && vector != null
					&& vector.size() > 0 && mRows != null && mRows.length > 0
					&& ((MenuOption) vector.elementAt(start)).id != mRows[0].code) {
				// Rows are reallocated with room for the larger of the old and new counts: 8 old
				// rows and 10 entries give 10 fresh rows, 10 old rows and 8 entries keep 10.
				int newLength = rowCount;
				if (newLength <= savedRowCount) {
					newLength = savedRowCount;
				}
				if (newLength > 0) {
					mRows = new StockQuote[newLength];
					for (int i = 0; i < newLength; i++) {
						mRows[i] = new StockQuote();
					}
				}
			}

			// Only rows missing a code or name take the entry's code and label. Rows that are
			// already filled leave their goodsids slot at 0.
			for (int i = start; i < start + requestdLines; i++) {
				int index = i - start;
				StockQuote row = mRows[index];
				if (row != null
						&& (row.code == 0 || row.name == null || row.name.equals(""))
						&& i < vector.size()) {
					MenuOption menu = (MenuOption) vector.elementAt(i);
					row.code = goodsids[index] = menu.id;
					if (menu.label != null && !menu.label.equalsIgnoreCase("")) {
						row.name = menu.label;
					}
				}
			}
			// mGoodsIds and mRowCount are replaced only when the first slot received a code;
			// otherwise they keep the values from the previous call.
			if (goodsids.length > 0 && goodsids[0] != 0) {
				mGoodsIds = goodsids;
				mRowCount = mGoodsIds.length;
			}
		}
	}

	/**
	 * True for every group other than the favourites (12) and recent (13) lists.
	 */
	static boolean isNotFavoriteGroup(CBlockGrid grid) {
		return grid.mGroupType != 12 && grid.mGroupType != 13;
	}

	/**
	 * Groups 14, 15, 16 and 18 use the fund-flow columns in market style.
	 */
	private static boolean isSpecialType(short grouptype) {
		return (grouptype == 14 || grouptype == 15 || grouptype == 16 || grouptype == 18);
	}

	/**
	 * Returns the name under which loadPsId looks up saved columns. In market style groups 14 to
	 * 16 share one name and group 18 falls to the stock name; SELF_STYLE names end in "L2". Any
	 * other style returns "".
	 */
	private String sortTypeName(short nGroupType) {
		String menustr = "";
		if (mStyle == MARKET_STYLE) {
			if (nGroupType == 14 || nGroupType == 15 || nGroupType == 16)
				menustr = "BKCol";
			else if (isFundType(nGroupType))
				menustr = "FUNDCol";
			else if (nGroupType == 30)
				menustr = "QQZSSTOCKCol";
			else if (nGroupType == 38)
				menustr = "WHSTOCKCol";
			else if (nGroupType == 36)
				menustr = "ZGGNSTOCKCol";
			else if (nGroupType == 33)
				menustr = "SHQHKCol";
			else if (nGroupType == 34)
				menustr = "DLSPCol";
			else if (nGroupType == 35)
				menustr = "ZZSPCol";
			else if (nGroupType == 37)
				menustr = "WPQHCol";
			else if (nGroupType == 39)
				menustr = "SPQHHJCol";
			else if (nGroupType == 40)
				menustr = "SWZSCol";
			else
				menustr = "STOCKCol";
		} else if (mStyle == SELF_STYLE) {
			if (nGroupType == 14 || nGroupType == 15 || nGroupType == 16)
				menustr = "BKColL2";
			else if (isFundType(nGroupType))
				menustr = "FUNDColL2";
			else
				menustr = "STOCKColL2";
		}

		return menustr;
	}

	/**
	 * Selects the tab at tabposition in the page bar held as the container's first child and
	 * stores the resulting selection in mSkin.
	 */
	final void selectPage(int tabposition) {
		if (mTabContainer != null && mTabContainer.getChildCount() >= 0) {
			View view = mTabContainer.getChildAt(0);
			if (view != null && view instanceof ymScrollPageBar) {
				((ymScrollPageBar) view).selectItem(tabposition);
				mSkin = ((ymScrollPageBar) view).getSelection();
			}
		}
	}

	// 计算列表每页的列数
	private void calcColumns() {
		// The column count is the available width divided by twice the width of a three-character
		// sample at the item text size: 720 px with a 60 px sample gives 720 / 120 = 6. mPageSize
		// takes that count before it is clamped to the number of sort keys.
		mColumnsPerPage = 4;

		int titlePix = mTitlePadding;
		if (titlePix == 0) {
			titlePix = getActivity().getScreenWidth();
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextSize(p, AppConfig.itemHeight);
		mColumnsPerPage = (int) (titlePix / (p.measureText("赢家理") * 2.0f));
		mPageSize = mColumnsPerPage;
		if (mSortKeys != null) {
			if (mColumnsPerPage > mSortKeys.length) { // 横向的数据太少，不会全部填满
				mColumnsPerPage = mSortKeys.length;
			}
		}
	}

	// 标题栏的默认标题
	private String defaultTitle() {
		// Groups other than 12 and 13 take their title from resources by style; an unknown style
		// gives "".
		String defaultTitle = "";
		int nGroupType = mGroupType;
		int nStyle = mStyle;
		if (nGroupType != 12 && nGroupType != 13) {
			if (nStyle == SELF_STYLE) {
				defaultTitle = getResources().getString(
						R.string.menuBarZLtName);
			} else if (nStyle == MARKET_STYLE) {
				defaultTitle = getResources().getString(
						R.string.menuBarMarketName);
			}
		} else if (nGroupType == 12) {
			defaultTitle = "我的自选";
		} else if (nGroupType == 13) {
			defaultTitle = "最近浏览";
		}
		return defaultTitle;
	}

	private boolean showProgressIfNeeded() {
		boolean flag = false;
		// Shows the activity's progress indicator when mNeedProgress is set and reports whether it
		// did.
		if (mNeedProgress) {
			getActivity().showProgress();
			flag = true;
		}

		return flag;
	}

	/**
	 * Groups treated as futures-like or new-issue lists; refreshContentView limits them to 3
	 * visible columns on screens 480 px wide or narrower.
	 */
	private boolean isNewStockType() {
		return (mGroupType == 36 || mGroupType == 38 || mGroupType == 37
				|| mGroupType == 39 || mGroupType == 34 || mGroupType == 33
				|| mGroupType == 35 || mGroupType == 19 || (mGroupType == -14 && mSubTitle
				.equals("新股未分红")));
	}

	// 设置行情列标题
	private void updateColumnTitles() {
		// Splits mSortTitles into the fixed titles and the scrollable titles. With mLeadingColumns
		// 1 the fixed part is the subtitle alone and every sort title scrolls. A subtitle of
		// "新股未分红" is shown as "新股板块".
		if (mRows == null)
			return;

		int count_sort;
		if (mSortTitles == null) {
			count_sort = 0;
		} else {
			count_sort = mSortTitles.length;
		}

		if (count_sort - (mLeadingColumns - 1) > 0) {
			String[] columnsResPlus = new String[count_sort
					- (mLeadingColumns - 1)];
			for (int j = mLeadingColumns - 1; j < count_sort; j++) {
				columnsResPlus[j - (mLeadingColumns - 1)] = mSortTitles[j];
			}
			String[] leadingColumnsResPlus = new String[mLeadingColumns];

			leadingColumnsResPlus[0] = this.mSubTitle
					.equals("新股未分红") ? "新股板块" : this.mSubTitle;

			for (int i = 1; i < mLeadingColumns; i++) {
				leadingColumnsResPlus[i] = mSortTitles[i - 1];
			}

			mListView.setTitles(leadingColumnsResPlus, columnsResPlus);
		}
	}

	// 标出排序列并设置列头点击
	final void applySortHeaders() {
		// Re-marks the headers after a sort change: it strips old arrows from every header, then
		// highlights the column whose key equals mSortId or its negation and adds ↓ for a positive
		// id or ↑ for a negative one. Every header except the code column gets a
		// GridColumnToggleClick.
		if (mRows == null) {
			return;
		}
		if (mListView == null) {
			return;
		}
		LinearLayout header = mListView.getHeaderRow();
		if (header != null) {
			final int count = header.getChildCount();
			for (int i = 0; i < count; i++) {
				TextView v = (TextView) header.getChildAt(i);
				v.setTextSize(mTextSize);
				v.setTextColor(AppConfig.crossColor);

				String title = "";
				CharSequence text = v.getText();

				if (text != null) {
					title = text.toString().replace("↓", "").replace("↑", "");
					v.setText(title);
				}
				// Header child i shows sort key mLeadingColumns - 1 + i, the same mapping
				// fillItems uses for cells.
				int columnIndex = mLeadingColumns - 1 + i;
				boolean isTitle = false;
				if (!title.equals("代码")) {
					isTitle = true;
				}
				if ((mSortKeys[columnIndex] == mSortId)
						|| (mSortKeys[columnIndex] == -mSortId)) {
					if (isTitle) {
						// Groups 11 and 22 are highlighted only while a local sort is active
						// (mPopIndex is not -1), because refreshContentView sorts their rows on
						// the device.
						if ((mGroupType != 11 && mGroupType != 22)
								|| (mPopIndex != -1)) {
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.zdpm_field_select));
							v.setTextColor(getResources().getColor(
									R.color.zmpm_field_clickColor));
							if (mSortId > 0) {
								v.setText(v.getText() + "↓");
							} else if (mSortId < 0) {
								v.setText(v.getText() + "↑");
							}
							v.setTextSize(mTextSize - 1);

						} else {
							v.setBackgroundDrawable(null);
						}

					}
				} else {

					v.setBackgroundDrawable(null);
				}

				if (isTitle) {
					v.setOnClickListener(new GridColumnToggleClick(this, columnIndex));
				}

			}
		}

		// The left column's second child stands for sort key 0; it is marked the same way, and a
		// click resets the sort through GridSortResetClick.
		LinearLayout header1 = mListView.getLeftColumn();
		if (header1 != null) {
			TextView v = (TextView) header1.getChildAt(0);
			v.setTextSize(mTextSize);
			v.setTextColor(AppConfig.crossColor);
			CharSequence text = v.getText();
			if (text != null) {
				v.setText(text.toString().replace("↓", "").replace("↑", ""));
			}

			v = (TextView) header1.getChildAt(1);
			if (v != null) {
				v.setTextSize(mTextSize);
				v.setTextColor(AppConfig.crossColor);
				text = v.getText();
				if (text != null) {
					v.setText(text.toString().replace("↓", "").replace("↑", ""));
				}
			}

			if (v != null) {
				if ((mSortKeys[0] != mSortId) && (mSortKeys[0] != -mSortId)) {
					v.setBackgroundDrawable(null);
				} else {
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.zdpm_field_select));
					v.setTextColor(getResources().getColor(
							R.color.zmpm_field_clickColor));
					if (mSortId > 0) {
						v.setText(v.getText() + "↓");
					} else if (mSortId < 0) {
						v.setText(v.getText() + "↑");
					}
				}
				v.setOnClickListener(new GridSortResetClick(this));
			}
		}
	}

	private boolean saveSortIds() {
		// Saves the sort ids to the cache under "sortid" for market style or "sortidL2" otherwise.
		// The record holds the key name, an int equal to the bytes written so far plus 4, the
		// marker "x", then one short for each entry of mSortIdsCurrent with the current block
		// type's entry replaced by mSortId. Returns false when there is nothing to write or
		// writing fails.
		CacheDatabase cacheDB = CacheDatabase.open(getActivity(),
				"emstock.db", "estock");

		String keyname;
		if (mStyle == MARKET_STYLE) {
			keyname = "sortid";
		} else {
			keyname = "sortidL2";
		}

		int length = mSortIdsCurrent.length;

		boolean bSucceed;
		if (length <= 0) {
			bSucceed = false;
		} else {
			try {
				// Any old record under the key is deleted before the new one is saved.
				cacheDB.delete(keyname);

				DataWriter m_bw = new DataWriter();
				m_bw.writeString(keyname);
				m_bw.writeInt(m_bw.toByteArray().length + 4);

				m_bw.writeString("x");
				for (int i = 0; i < length; ++i) {
					short sortid = mSortIdsCurrent[i];
					if (i == mBlockType) {
						sortid = mSortId;
					}
					m_bw.writeShort(sortid);
				}

				m_bw.bytes.close();

				cacheDB.save(keyname, m_bw.bytes.toByteArray());

				m_bw.close();

				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				cacheDB.close();
			}
			bSucceed = false;
		}

		return bSucceed;
	}

	private boolean loadSortIds() {
		boolean bSucceed = false;

		// Reads the record written by saveSortIds into mSortIdsCurrent and returns true on
		// success. Nothing changes when the database file or the key does not exist.
		if (CacheDatabase.databaseExists(getActivity(), "emstock.db")) {
			CacheDatabase cacheDB = null;
			try {
				cacheDB = CacheDatabase.open(getActivity(), "emstock.db",
						"estock");
				String keyname;
				if (mStyle == MARKET_STYLE) {
					keyname = "sortid";
				} else {
					keyname = "sortidL2";
				}

				byte[] buffer = cacheDB.load(keyname);

				if (buffer == null)
					return bSucceed;

				DataReader streamReader = new DataReader(keyname, buffer);
				streamReader.readString();
				streamReader.readInt();

				String key_val = streamReader.readString();
				// A string other than "x" is read as an older layout in which that string holds
				// the last sort id and the following shorts fill the array backwards. With 5
				// entries and the string "42", entry 4 becomes 42 and the next shorts go to
				// entries 3, 2, 1 and 0.
				if (key_val.equals("x")) {
					for (int i = 0; i < mSortIdsCurrent.length; i++) {
						mSortIdsCurrent[i] = streamReader.readShort();
					}
				} else {
					// 旧格式：第一个值就是最后一个排序编号
					int index = mSortIdsCurrent.length - 1;
					mSortIdsCurrent[index] = Short.parseShort(key_val);
					for (int i = index - 1; i >= 0; --i) {
						mSortIdsCurrent[i] = streamReader.readShort();
					}
				}

				streamReader.close();

				bSucceed = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				cacheDB.close();
			}
		}
		return bSucceed;
	}

	/**
	 * Writes the sort ids only when the current sort id differs from the one stored for this block
	 * type; groups 11, 12 and 13 are never saved.
	 */
	@Override
	public void BeforeDelete() {
		super.BeforeDelete();
		// 如果排序信息有改动，就保存起来
		if ((mBlockType >= 0) && (mGroupType != 12) && (mGroupType != 11)
				&& (mGroupType != 13) && (mSortId != mSortIdsCurrent[mBlockType])) {
			saveSortIds();
		}
	}

	/**
	 * Must match WriteData. The 12 fixed bytes plus the trailing count byte cover value time (4),
	 * group (1), block type (1), sort id (1), lines (1), offset (2), id count (2) and row count
	 * (1). A negative group adds its subtitle, and each id and each row adds 4 bytes.
	 */
	@Override
	public int GetDataLength() {
		int nSize = 12;
		if (mGroupType < 0) // 当为默认板块时，采用大标题
		{
			nSize = AppConfig.byteLength(mSubTitle) + 12;
		}

		if (mGoodsIds != null) {
			nSize += (mGoodsIds.length * 4);
		}

		nSize += (mRowCount * 4 + 1);

		return nSize;
	}

	/**
	 * ReadData compares this type with 21411 and 21413 to decide which optional fields follow.
	 * With 21409 (market style) neither block is read; with 22005 (SELF_STYLE) the alternate name
	 * is read, though the extended block is decoded only in the market-style branch.
	 */
	@Override
	public short GetDataType() {
		return mStyle == SELF_STYLE ? (short) 22005 : (short) 21409;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		SetSubTitleBar();
		refreshTitleBar();
	}

	/**
	 * With init false, only the content view and the title bars are refreshed.
	 */
	@Override
	public void InitBlock(boolean init) {
		if (init) {
			InitBlock();
		}
		SetContentView();
		SetSubTitleBar();
		refreshTitleBar();
	}

	@Override
	public void InitData() {
		m_bOutofTest = false;
		mValueTime = 0;
		mRowCount = 0;
		refreshPageData(false);
		InitPopMenu(0);
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (mPageBar != null) {
			mPageBar.removeAllViewsInLayout();
			removeView(mPageBar);
			mPageBar = null;
		}
		mRows = null;
	}

	/**
	 * Takes over the state of a previous grid: setupWithSource rebuilds the configuration for the
	 * source's group, and the source's rows, offset, page state, column keys, sort id and
	 * requested codes then overwrite the rebuilt values so the old table shows at once. A popup
	 * still open on the source is dismissed.
	 */
	@Override
	public boolean OnReSume(CBlock lpSrc) {
		boolean bProcessed = false;
		if (lpSrc instanceof CBlockGrid) {
			bProcessed = super.OnReSume(lpSrc);
			if (bProcessed) {
				mReentrant = true;
				// 恢复行情窗口
				mSkin = ((CBlockGrid) lpSrc).mSkin;
				mBlockSubIndex = ((CBlockGrid) lpSrc).mBlockSubIndex;
				mSubIndex = ((CBlockGrid) lpSrc).mSubIndex;
				mSubSortType = ((CBlockGrid) lpSrc).mSubSortType;
				mFilterBlock = ((CBlockGrid) lpSrc).mFilterBlock;

				setupWithSource(lpSrc.m_blockBack,
						((CBlockGrid) lpSrc).mGroupType,
						((CBlockGrid) lpSrc).mSubTitle,
						((CBlockGrid) lpSrc).mSortId,
						((CBlockGrid) lpSrc).mStyle);

				mRows = ((CBlockGrid) lpSrc).mRows;
				mStyle = ((CBlockGrid) lpSrc).mStyle;
				mOffset = ((CBlockGrid) lpSrc).mOffset;
				mPages = ((CBlockGrid) lpSrc).mPages;
				mTopIndex = ((CBlockGrid) lpSrc).mTopIndex;

				m_strBlockTitle = ((CBlockGrid) lpSrc).m_strBlockTitle;

				// 表头排序信息也要，否则总是为""
				mSortTitles = ((CBlockGrid) lpSrc).mSortTitles;
				mSortKeys = ((CBlockGrid) lpSrc).mSortKeys;
				mSortId = ((CBlockGrid) lpSrc).mSortId;
				mGoodsIds = ((CBlockGrid) lpSrc).mGoodsIds;

				mDefaultSel = ((CBlockGrid) lpSrc).mDefaultSel;

				SetSubTitleBar();

				if (((CBlockGrid) lpSrc).mPopMenu != null
						&& ((CBlockGrid) lpSrc).mPopMenu.isShowing()) {
					((CBlockGrid) lpSrc).mPopMenu.dismiss();
					((CBlockGrid) lpSrc).mPopMenu = null;
				}

				mReentrant = false;
			}
		}
		return bProcessed;

	}

	@Override
	public void ReSetData() {
		InitData();
	}

	@Override
	public void ReSetTitle() {
		SetTitleView(m_strBlockTitle);
	}

	/**
	 * Decodes one reply. A flag byte comes first: bit 0x2 stops further polling and sets the
	 * market time to 190500, and bit 0x1 means rows follow. Those rows hold the sort id, an 18-bit
	 * value time, the total and row counts, then one record per row. It returns false only when
	 * the offset had to be moved back, and otherwise posts GridLoadFinishedTask on the UI thread.
	 */
	@Override
	public synchronized boolean ReadData(DataInputStream stream,
			NetworkThread thread) {
		int sTmp = 100000;
		try {
			byte data = stream.readByte();
			if ((data & 0x2) != 0) {
				thread.stopped = true; // 不需要继续请求
				sTmp = 190500;
				s_MarketTime = 190500;
			}

			if ((data & 0x1) != 0) {
				BitReader reader = new BitReader(stream);
				// The server echoes the sort layout in 2 bits for SELF_STYLE and 4 bits otherwise;
				// the value selects which fields follow each row.
				byte rcvSortId = (byte) reader.readBits(mStyle == SELF_STYLE ? 2 : 4,
						true);
				mValueTime = reader.readBits(18, true);
				mTotalRows = reader.readInt(BitReader.COUNT, null, false);
				// 请求的startindex大于总商品数，重新设置请求参数
				if (mTotalRows > 0 && mOffset >= mTotalRows) {
					// The offset lies past the end, so it moves to the start of the last page and
					// the request is repeated at once: 45 rows with 20 lines per page give offset
					// 40.
					mOffset = (mTotalRows - 1) / m_nLinesPerPage
							* m_nLinesPerPage;
					mValueTime = 0;
					m_threadSocket.skipWait = true;
					return false;
				}

				// Snapshot of each old row's code, names and prices, so rows sent without a header
				// can reuse them by code. The copy stops at the first null row.
				int nTmpRows = mRowCount;
				if (nTmpRows == 0 && mRows != null) {
					nTmpRows = mRows.length;
				}
				// 保留上一次的代码和名字
				StockQuote[] tmpRows = new StockQuote[nTmpRows];
				for (int i = 0; i < nTmpRows && mRows[i] != null; i++) {
					tmpRows[i] = new StockQuote();
					tmpRows[i].code = mRows[i].code;
					tmpRows[i].prevClose = mRows[i].prevClose;
					tmpRows[i].lastPrice = mRows[i].lastPrice;
					tmpRows[i].name = mRows[i].name;
					tmpRows[i].altName = mRows[i].altName;
				}

				mRowCount = reader.readInt(BitReader.COUNT, null, false);

				// Row counts above MAX_ROWS are clamped, but only mRowCount records are read, so
				// any further records are left unread.
				if (mRowCount > MAX_ROWS) {
					mRowCount = MAX_ROWS;
				}

				mRows = new StockQuote[mRowCount];

				for (int i = 0; i < mRowCount; ++i) {
					mRows[i] = new StockQuote();
				}

				for (int i = 0; i < mRowCount; i++) {
					// Each record starts with a 32-bit code and a delta-coded info id; group 18
					// adds a 16-bit rank.
					mRows[i].code = reader.readBits(32, true);
					IntDecoder id = reader.readValue(BitReader.DELTA, null);
					mRows[i].infoId = id.getValue();
					mRows[i].valueTime = mValueTime;
					if (mGroupType == 18) {
						mRows[i].industryRank = (short) reader.readBits(16, true);
					}

					// One bit selects a price scale of 1 or 10; decoded prices are multiplied by
					// it.
					if ((byte) reader.readBits(1, true) == 0) {
						mRows[i].priceScale = 1;
					} else {
						mRows[i].priceScale = 10;
					}

					// 是否带有价格和名字，没有时沿用上次数据
					if ((byte) reader.readBits(1, true) != 0) {
						// A set bit means the record carries a previous close and names; otherwise
						// they come from the snapshot.
						mRows[i].prevClose = reader.readInt(BitReader.PRICE, null, false);
						if (StockQuote.isOtcCode(mRows[i].code)) {
							mRows[i].prevSettle = mRows[i].prevClose;
						}
						if (StockQuote.isRightsIssue(mRows[i].code)) {
							mRows[i].settlePrice = mRows[i].prevClose / 100;
						}
						// Price deltas are relative to the previous close divided by the scale: a
						// close of 1230 at scale 10 gives a base of 123, a decoded 125 gives
						// lastPrice 1250.
						int origin = mRows[i].prevClose / mRows[i].priceScale;
						// Layouts 0 and 1 carry a price here inside the header.
						if (rcvSortId == 1 || rcvSortId == 0) {
							int value = reader.readInt(BitReader.PRICE_DIFF,
									new Integer(origin), false);
							mRows[i].lastPrice = value * mRows[i].priceScale;
						}

						int t_flag = reader.readInt(BitReader.TEXT_LENGTH, null, false);
						mRows[i].name = readText(reader, t_flag);

						if (GetDataType() >= 21413) {
							int t_sOtingName = reader.readInt(BitReader.TEXT_LENGTH, null,
									false);
							mRows[i].altName = readText(reader, t_sOtingName);
						}

						// 处理自选股没有名字的问题
						if (mGroupType == 12) {
							// Fills in a favourite's missing label and hint from the decoded
							// names, so later requests and notifications can show them.
							int index = AppConfig.indexOfId(
									AppConfig.favoriteStocks, mRows[i].code);
							if (index >= 0) {
								MenuOption option = (MenuOption) AppConfig.favoriteStocks
										.elementAt(index);
								if ((option != null)
										&& ((option.label == null) || (option.label
												.length() <= 0))
										&& (mRows[i] != null || mRows[i].name != null)) {
									option.label = mRows[i].name;
									option.hint = mRows[i].altName;
								}
							}
						}

						// 补上最近浏览的名字
						if (mGroupType == 13) {
							// The same fill for recently viewed entries that have no label.
							int index = AppConfig.indexOfId(
									AppConfig.recentStocks, mRows[i].code);
							if (index >= 0) {
								MenuOption option = (MenuOption) AppConfig.recentStocks
										.elementAt(index);
								if ((option.label == null) || (option.label.length() <= 0)) {
									option.label = mRows[i].name;
									option.hint = mRows[i].altName;
								}
							}
						}
					} else {
						// Copies the previous close, names and last price from the snapshot row
						// with the same code; a new code keeps the defaults of a fresh StockQuote.
						for (int j = 0; j < nTmpRows; j++) {
							if (mRows[i].code == tmpRows[j].code) {
								mRows[i].prevClose = tmpRows[j].prevClose;
								mRows[i].name = tmpRows[j].name;
								mRows[i].altName = tmpRows[j].altName;
								mRows[i].lastPrice = tmpRows[j].lastPrice;

								break;
							}
						}
					}

					int origin = mRows[i].prevClose / mRows[i].priceScale;
					if (mStyle == MARKET_STYLE) {
						// Market-style layouts by sort id: 1 sends a price and two rates; 3 sends
						// open and last prices, amount, volume, five flow values, a settle price
						// and a total; 4 sends a price and six 32-bit comment counts; any other
						// sends open and last prices, amount, volume, ratio, rate and speed, plus
						// a second rate for layout 0.
						if (rcvSortId == 1) {
							int value = reader.readInt(BitReader.PRICE_DIFF,
									new Integer(origin), false);
							mRows[i].lastPrice = value * mRows[i].priceScale;
							mRows[i].turnoverOverride = reader.readInt(BitReader.RATE, null, false);
							mRows[i].turnoverOverride2 = reader.readInt(BitReader.RATE, null, false);
						} else if (rcvSortId == 3) {
							// The last price is a delta from the open, which is itself a delta
							// from the close base.
							int value = reader.readInt(BitReader.PRICE_DIFF,
									new Integer(origin), false);
							int value2 = reader.readInt(BitReader.VALUE_DIFF,
									new Integer(value), false);
							mRows[i].lastPrice = value2 * mRows[i].priceScale;
							mRows[i].openPrice = value * mRows[i].priceScale;

							mRows[i].turnover = reader.readValue(BitReader.AMOUNT, null);
							mRows[i].totalVolume = reader.readValue(BitReader.VOLUME, null);
							mRows[i].flowIn = reader.readInt(BitReader.FLOW, null, false);
							mRows[i].flowOut = reader.readInt(BitReader.FLOW, null, false);
							mRows[i].flowNet = reader.readInt(BitReader.FLOW, null, false);
							mRows[i].flowInSmall = reader.readInt(BitReader.FLOW, null, false);
							mRows[i].flowOutSmall = reader.readInt(BitReader.FLOW, null, false);

							mRows[i].settlePrice = reader.readInt(BitReader.AMOUNT, null, false);

							if (StockQuote.isRightsIssue(mRows[i].code)) {
								mRows[i].settlePrice = mRows[i].prevClose / 100;
							}

							mRows[i].totalValue = reader.readInt(BitReader.AMOUNT, null, false);

							if (StockQuote.isRightsIssue(mRows[i].code)) {
								mRows[i].totalValue = mRows[i].totalValue / 100L;
							}

						} else if (rcvSortId == 4) // 点评的排序
						{
							int v1 = reader.readInt(BitReader.PRICE_DIFF,
									new Integer(origin), false);
							mRows[i].lastPrice = v1 * mRows[i].priceScale;

							mRows[i].commentBuy = reader.readBits(32, true);
							mRows[i].commentSell = reader.readBits(32, true);
							mRows[i].commentHold = reader.readBits(32, true);
							mRows[i].commentRise = reader.readBits(32, true);
							mRows[i].commentFall = reader.readBits(32, true);
							mRows[i].commentTotal = reader.readBits(32, true);
						} else {
							int value = reader.readInt(BitReader.PRICE_DIFF,
									new Integer(origin), false);
							int value2 = reader.readInt(BitReader.VALUE_DIFF,
									new Integer(value), false);
							mRows[i].lastPrice = value2 * mRows[i].priceScale;
							mRows[i].openPrice = value * mRows[i].priceScale;

							mRows[i].turnover = reader.readValue(BitReader.AMOUNT, null);
							mRows[i].totalVolume = reader.readValue(BitReader.VOLUME, null);
							mRows[i].avgOverride = reader.readInt(BitReader.RATIO, null,
									false);
							mRows[i].turnoverOverride = reader.readInt(BitReader.RATE, null,
									false);
							mRows[i].riseSpeed = reader.readInt(BitReader.SPEED,
									null, false);
							// 如果是全部
							if (rcvSortId == 0) {
								mRows[i].turnoverOverride2 = reader.readInt(BitReader.RATE,
										null, false);
							}

							// The extended block chains its delta bases: the ask total is relative
							// to the bid total, the big-order volume to the bid volume difference,
							// and the grade text ends the record.
							if (GetDataType() >= 21411) {
								int t_sWeightRatio = reader.readBits(32, true);
								mRows[i].weightRatio = t_sWeightRatio;
								// 委买总
								int t_sWeightBuy = reader.readInt(
										BitReader.PRICE_DIFF, new Integer(origin), false);
								mRows[i].bidTotal = t_sWeightBuy;

								// 委卖总
								int t_sWeightSell = reader.readInt(
										BitReader.PRICE_DIFF, new Integer(t_sWeightBuy),
										false);
								mRows[i].askTotal = t_sWeightSell;
								// 第一买价
								int t_sPBuy = reader.readInt(BitReader.PRICE_DIFF,
										new Integer(origin), false);
								mRows[i].bidPrice = t_sPBuy;

								// 第一卖价
								IntDecoder sellValue = reader.readValue(BitReader.VOLUME,
										null);
								mRows[i].askPrice = (int) sellValue.getValue();

								// 第一买量
								IntDecoder buyCount = reader.readValue(BitReader.AMOUNT,
										null);
								mRows[i].bidVolume = buyCount;

								// 第一卖量
								IntDecoder sellCount = reader.readValue(BitReader.AMOUNT,
										null);
								mRows[i].askVolume = sellCount;

								// 第一买量差值
								int t_sPDValue = reader.readInt(BitReader.PRICE_DIFF,
										null, false);
								mRows[i].bidVolumeDiff = t_sPDValue;
								// 第一大单买价
								IntDecoder OrderBuyValue = reader.readValue(
										BitReader.AMOUNT, null);
								mRows[i].bigBidPrice = OrderBuyValue;
								// 第一大单买量
								int t_sDanValue = reader.readInt(BitReader.PRICE_DIFF,
										new Integer(t_sPDValue), false);
								mRows[i].bigBidVolume = t_sDanValue;
								IntDecoder sellCount2 = reader.readValue(BitReader.AMOUNT,
										OrderBuyValue);
								mRows[i].bigAskVolume = sellCount2;
								// 是否大单
								IntDecoder Order = reader.readValue(BitReader.DELTA,
										sellCount2);
								mRows[i].bigOrderFlag = Order;
								// 评级
								int t_flag = reader.readInt(BitReader.TEXT_LENGTH,
										null, false);
								String s = readText(reader, t_flag);
								mRows[i].grade = s;
							}
						}
					} else if (mStyle == SELF_STYLE) {
						// SELF_STYLE rows always carry open and current deltas followed by the
						// money-flow fields. The big-order ratio and 20-day increase are divided by priceScale, unlike
						// the other prices, which are multiplied.
						int value = reader.readInt(BitReader.PRICE_DIFF,
								new Integer(origin), false);
						// The SELF_STYLE record order is fixed: open and last deltas, a rate, two
						// volumes divided by the scale, three net-buy values and one increase
						// value.
						int value2 = reader.readInt(BitReader.VALUE_DIFF,
								new Integer(value), false);
						mRows[i].lastPrice = value2 * mRows[i].priceScale;
						mRows[i].openPrice = value * mRows[i].priceScale;

						mRows[i].turnoverOverride2 = reader.readInt(BitReader.RATE, null,
								false);
						IntDecoder buyFirst = reader.readValue(
								BitReader.VOLUME, null);
						mRows[i].bigOrderRatio = (int) (buyFirst.getValue()
								/ mRows[i].priceScale);
						IntDecoder sellFirst = reader.readValue(
								BitReader.VOLUME, null);
						mRows[i].twentyDayHolding = (int) (sellFirst.getValue()
								/ mRows[i].priceScale);
						IntDecoder positiveFirst = reader
								.readValue(BitReader.NET_BUY, null);
						mRows[i].dailyBuy = (int) positiveFirst.getValue();
						IntDecoder positiveSecond = reader
								.readValue(BitReader.NET_BUY, null);
						mRows[i].fiveDayNetBuy = (int) positiveSecond.getValue();
						IntDecoder positiveThird = reader
								.readValue(BitReader.NET_BUY, null);
						mRows[i].continuousBuy = (int) positiveThird.getValue();
						IntDecoder positiveFourth = reader
								.readValue(BitReader.INCREASE, null);
						mRows[i].tenDayHolding = (int) positiveFourth.getValue();
					}

					// Keeps the selection inside the freshly decoded rows.
					if ((mSelectedIndex < 0) || (mSelectedIndex >= mRowCount)) {
						mSelectedIndex = 0;
					}

					short nGroupType = mGroupType;
					// Warrants and index codes are always highlighted. When sorting by key 42 on
					// the first page, the first 20 rows of groups 0, 1 and 3 and the first 10 of
					// groups 9 and -14 are highlighted as well.
					if (mRows[i].isWarrant()
							|| StockQuote.isIndexRange(mRows[i].code)) {
						mRows[i].highlighted = true;
					} else {
						// 按涨幅排序的第一页前若干名标出
						if (mSortId == 42 && mOffset == 0) {
							if (nGroupType == 0 || nGroupType == 1
									|| nGroupType == 3) {
								if (i < 20) {
									mRows[i].highlighted = true;
								}
							} else if (nGroupType == 9 || nGroupType == -14) {
								if (i < 10) {
									mRows[i].highlighted = true;
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// A decoding error is only printed; rows decoded before it stay, and the timeout and
			// UI task below still run.
			ex.printStackTrace();
		}

		mRequestTimeout = sTmp;
		getActivity().runOnUiThread(new GridLoadFinishedTask(this));

		return true;
	}

	@Override
	public void RequestData() {
		// Requests only while the session is active, opening the socket when the shared market
		// time is open or closed, or the fixed mMarketTime is open; progress shows until the
		// socket is connected.
		if (AppConfig.sessionActive) {
			canRefresh();

			if (isOpenMarket(s_MarketTime) || isCloseMarket(s_MarketTime)
					|| isOpenMarket(mMarketTime)) {
				StartSocket();
			}

			if (!m_bSocketed) {
				showProgress(m_strRequestInfo);
			}
		}
	}

	@Override
	public void SetContentView() {
		refreshContentView(true);
	}

	@Override
	public boolean SetMenuBar() {
		super.SetMenuBar();
		return true;
	}

	/**
	 * Builds one of three tab sets: five market tabs, five money-flow tabs for SELF_STYLE, or the
	 * favourites, recent and manage tabs for groups 12 and 13. It returns false when there is no
	 * sub-title bar.
	 */
	@Override
	protected boolean SetSubTitleBar() {
		if (m_SubTitleBar == null) {
			return false;
		}

		m_SubTitleBar.clear();
		m_SubTitleBar.setPageSize(5);
		TextView tab = null;

		if (mGroupType != 12 && mGroupType != 13) {
			if (mStyle == MARKET_STYLE) {

				m_SubTitleBar.setPageSize(6);
				TextView txtView = createOneSubTitle("大盘",
						R.attr.subtitle_style_topleft);
				txtView.setOnClickListener(new GridMarketAnalysisClick(this));
				// The selected tab defaults to "排名" unless a group-specific check picks "大盘",
				// "板块", "基金" or "期货"; later checks override earlier ones.
				if (mGroupType == 11 || mGroupType == 22)
					tab = txtView;
				m_SubTitleBar.addTab(txtView);

				txtView = createOneSubTitle("排名", R.attr.subtitle_style_normal);
				txtView.setOnClickListener(new GridRankingClick(this));
				if (tab == null)
					tab = txtView;
				m_SubTitleBar.addTab(txtView);

				txtView = createOneSubTitle("板块", R.attr.subtitle_style_normal);
				txtView.setOnClickListener(new GridBlockMonitorClick(this));
				if (mStyle == MARKET_STYLE
						&& (mGroupType == 18 || mGroupType == 16
								|| mGroupType == 14 || mGroupType == 15))
					tab = txtView;
				m_SubTitleBar.addTab(txtView);

				txtView = createOneSubTitle("基金", R.attr.subtitle_style_normal);
				txtView.setOnClickListener(new NetValueTabListener(this));
				if (mGroupType == 17)
					tab = txtView;
				m_SubTitleBar.addTab(txtView);

				txtView = createOneSubTitle("期货",
						R.attr.subtitle_style_topright);
				txtView.setOnClickListener(new FuturesTabListener(this));
				if (mGroupType == 19)
					tab = txtView;
				m_SubTitleBar.addTab(txtView);

				m_SubTitleBar.layoutTabs();
				m_SubTitleBar.selectTab((View) tab);
				if (mSubIndex != -1) {
					m_SubTitleBar.setPageIndex(mSubIndex);
				}

			} else {

				// The money-flow tabs ignore any filter block, and a sub-sort type still at -1
				// becomes 1 before applyBlock next reads it.
				mFilterBlock = null;
				m_SubTitleBar.setPageSize(6);
				if (mSubSortType < 0) {
					mSubSortType = 1;
				}

				TextView txtView = createOneSubTitle("综览",
						R.attr.subtitle_style_oneZDPM_field);
				txtView.setOnClickListener(new CapitalFlowTabClick(this));
				if (mStyle == SELF_STYLE
						&& (mGroupType == 18 || mGroupType == 0 && mSubSortType >= 0))
					tab = txtView;
				m_SubTitleBar.addTab(txtView);

				txtView = createOneSubTitle("当日净买",
						R.attr.subtitle_style_oneZDPM_field);
				txtView.setOnClickListener(new CapitalFlowModeOneClick(this));
				m_SubTitleBar.addTab(txtView);

				txtView = createOneSubTitle("5日净买",
						R.attr.subtitle_style_oneZDPM_field);
				txtView.setOnClickListener(new CapitalFlowModeTwoClick(this));
				m_SubTitleBar.addTab(txtView);

				txtView = createOneSubTitle("连买榜",
						R.attr.subtitle_style_oneZDPM_field);
				txtView.setOnClickListener(new CapitalFlowModeThreeClick(this));
				m_SubTitleBar.addTab(txtView);

				txtView = createOneSubTitle("增仓榜",
						R.attr.subtitle_style_oneZDPM_field);
				txtView.setOnClickListener(new CapitalFlowModeFourClick(this));
				m_SubTitleBar.addTab(txtView);

				m_SubTitleBar.layoutTabs();
				m_SubTitleBar.selectTab((View) tab);
				m_SubTitleBar.setPageIndex(mBlockSubIndex);

				// The overview tab shows only 2 scrollable columns.
				if (mBlockSubIndex == 0) {
					mVisibleColumns = 2;
				}
			}
		} else {
			// Groups 12 and 13 share these tabs; "自选管理" is never the selected tab.
			TextView leftTxt = createOneSubTitle("我的自选",
					R.attr.subtitle_style_topleft);
			leftTxt.setOnClickListener(new GridMyStockClick(this));
			if (mGroupType == 12)
				tab = leftTxt;
			m_SubTitleBar.addTab(leftTxt);

			leftTxt = createOneSubTitle("最近浏览", R.attr.subtitle_style_topright);
			leftTxt.setOnClickListener(new GridRecentClick(this));
			if (mGroupType == 13)
				tab = leftTxt;
			m_SubTitleBar.addTab(leftTxt);

			TextView txtView = createOneSubTitle("自选管理",
					R.attr.subtitle_style_oneZDPM_field);
			txtView.setOnClickListener(new GridAddZxgClick(this));
			m_SubTitleBar.addTab(txtView);

			m_SubTitleBar.layoutTabs();
			m_SubTitleBar.selectTab((View) tab);
		}

		return true;
	}

	@Override
	public void WriteData(DataOutputStream stream) {
		try {
			m_bOutofTest = false;
			// Field order and widths must match GetDataLength and what the server expects; mSortId
			// and the line count are sent as single bytes.
			stream.writeInt(mValueTime);
			String sLog = " m_nValueTime : " + mValueTime;
			stream.writeByte((byte) mGroupType);
			String sLog1 = " m_sGroup : " + (int) mGroupType;
			if (mGroupType < 0) {
				AppConfig.writeString(stream, mSubTitle);
			}
			stream.writeByte(mBlockType);
			String sLog2 = " m_bType : " + (int) mBlockType;
			stream.writeByte((byte) mSortId);
			String sLog3 = " m_sSortID : " + (int) mSortId;
			// The line count is the number of pages times the lines per page: 1 page of 20 lines
			// sends 20.
			byte lines = (byte) (mPages * m_nLinesPerPage);
			stream.writeByte(lines);
			String sLog4 = " m_nPages * m_nLinesPerPage : " + (int) lines;
			stream.writeShort((short) mOffset);
			String sLog5 = " m_nOffset : " + mOffset;

			short sNum = 0;
			if (mGoodsIds != null)
				sNum = (short) mGoodsIds.length;

			stream.writeShort(sNum);
			String sLog6 = " sNum : " + (int) sNum;
			for (short i = 0; i < sNum; ++i) {
				stream.writeInt(mGoodsIds[i]);
				String sLog7 = " m_pnGoodsID[" + i + "] : " + mGoodsIds[i];
			}

			stream.writeByte((byte) mRowCount);
			String sLog8 = " m_nLine : " + mRowCount;
			// A row's code is sent only when it has a previous close and a value time is known;
			// other rows send 0. Errors while writing are ignored.
			for (int i = 0; i < mRowCount; ++i) {
				if ((mRows[i] != null) && (mRows[i].prevClose > 0)
						&& (mValueTime > 0)) {
					stream.writeInt(mRows[i].code);
					String sLog9 = " m_pLine[" + i + "].m_nGoodsID : "
							+ mRows[i].code;
				} else {
					stream.writeInt(0);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * For group 12, hands the favourites list to the shared data listener so their names can be
	 * kept elsewhere; errors are ignored.
	 */
	public void notifyZxgChanged() {
		try {
			if (mGroupType == 12 && CStock.dataListener != null
					&& getContext() instanceof Activity) {
				getClass().getSimpleName();
				String sLog = "onNotifyData ......" + getContext();
				CStock.dataListener.onNotifyData("ZXGNAME", AppConfig.favoriteStocks);
			}
		} catch (Exception e) {
		}
	}

	public final void setColumnOffset(int x) {
		mTitlePadding = x;
	}

	/**
	 * Main entry point: it stores the back block and style, seeds empty favourites with defaults
	 * for groups 12 and 13, applies the group with sort id 0, sizes the columns and builds the
	 * page tabs on first use.
	 */
	public final void setupBlock(CBlock lpBlock, String blockTitle,
			short nGroupType, String strSubTitle, int nStyle) {

		m_blockBack = lpBlock;
		mStyle = nStyle;

		if ((nGroupType == 12 || nGroupType == 13)
				&& AppConfig.favoriteStocks != null
				&& AppConfig.favoriteStocks.size() == 0) {
			AppConfig.mergeDefaults(AppConfig.favoriteStocks);
		}

		applyBlock(blockTitle, nGroupType, strSubTitle, (short) 0);

		if (showProgressIfNeeded()) {
			defaultTitle();
		}

		calcColumns();

		if (mFirstLoad) {
			buildPageTabs();
			mFirstLoad = false;
		}
	}

	/**
	 * Same as setupWithSource with MARKET_STYLE.
	 */
	public final synchronized void setupBlockDefault(CBlock lpBlock,
			short nGroupType, String strSubTitle, short sort) {
		setupWithSource(lpBlock, nGroupType, strSubTitle, sort, 0);
	}

	/**
	 * Like setupBlock but with an empty block title and a caller-chosen sort id, and without the
	 * progress call; OnReSume uses it to rebuild a returning grid.
	 */
	public final synchronized void setupWithSource(CBlock lpBlock,
			short nGroupType, String strSubTitle, short sort, int nStyle) {
		m_blockBack = lpBlock;
		mStyle = nStyle;

		if ((nGroupType == 12 || nGroupType == 13)
				&& AppConfig.favoriteStocks != null
				&& AppConfig.favoriteStocks.size() == 0) {
			AppConfig.mergeDefaults(AppConfig.favoriteStocks);
		}

		applyBlock("", nGroupType, strSubTitle, sort);
		calcColumns();
		if (mFirstLoad) {
			buildPageTabs();
			mFirstLoad = false;
		}
	}

	/**
	 * Redraws the table from mRows. Groups 11 and 22 are sorted on the device first, names are
	 * stripped of ASCII and ideographic spaces and cached by code, and nothing else happens while
	 * the grid is detached. With setTitle true the headers, footer, pull handling and adapter are
	 * rebuilt; otherwise the adapter is only notified.
	 */
	public final synchronized void refreshContentView(boolean setTitle) {
		if (mRows == null) {
			return;
		}

		if (mGroupType == 11 || mGroupType == 22)
			mRows = (StockQuote[]) sortByColumn(mFlagAz, mPopIndex);

		for (int i = 0; i < mRows.length; i++) {
			mRows[i].name = mRows[i].name.trim().replaceAll(" ", "")
					.replaceAll("\u3000", "");
			AppConfig.cacheMap.put(mRows[i].code, mRows[i].name);
		}

		if (getParent() == null) {
			return;
		}

		String str = "upDateContentView : " + setTitle + toString()
				+ " time : " + System.currentTimeMillis();

		// Normally mColumnsPerPage - (mLeadingColumns - 1) columns are visible. On screens 480 px
		// wide or narrower, group 30 shows 2, new-issue types show 3, and the SELF_STYLE overview
		// shows 3; group 22 shows 3 on any screen. With mLeadingColumns 1 and 6 columns per page
		// that gives 6.
		mVisibleColumns = mGroupType != 22
				&& (mStyle != CBlockGrid.SELF_STYLE || mBlockSubIndex != 0 || AppConfig
						.screenWidth() > 480)
				&& (mGroupType != 30 && !isNewStockType() || AppConfig.screenWidth() > 480) ? mColumnsPerPage
				- (mLeadingColumns - 1)
				: mGroupType == 30 ? 2 - (mLeadingColumns - 1)
						: isNewStockType() ? 3 - (mLeadingColumns - 1)
								: 3 - (mLeadingColumns - 1);
		getActivity().getOrientation();
		int screenW = getMeasuredWidth();

		if (mListView == null) {
			ScrollListView view = new ScrollListView(getContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			mListView = view;
			addView(mListView);
		}

		if (setTitle) {
			// Each column gets an equal share of the measured width: 720 px over 1 fixed and 5
			// visible columns gives 120 px.
			mListView.setColumnWidth(screenW
					/ (mLeadingColumns + mVisibleColumns));
			updateColumnTitles();

			ScrollListView pullListView = mListView;
			if (mFooterLayout == null) {
				mFooterLayout = new LinearLayout(getContext());
				mFooterLayout.setGravity(Gravity.CENTER);
				mFooterLayout.setBackgroundColor(AppConfig.upColor);
			}
			mFooterLayout.removeAllViews();

			LinearLayout footer = mFooterLayout;
			// Group 12 gets an empty footer; other groups get the "more" text, whose click reloads
			// through GridReloadClick.
			if (mGroupType == 12) {
				footer = mFooterLayout;
			} else {
				if (mMoreText == null) {
					mMoreText = (TextView) ((LayoutInflater) getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.menutext, null);
					mMoreText.setText("点击下载更多 ");
					mMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down, 0);
					int padding = getResources().getDimensionPixelOffset(
							R.dimen.d9dip);
					mMoreText.setPadding(padding, padding, padding, padding);
					mMoreText.setTextSize(AppConfig.itemHeight);
				}
				mMoreText.setOnClickListener(new GridReloadClick(this));

				if (footer != null) {
					footer.addView(mMoreText, 0);
				}
			}
			// Pull-to-refresh is turned off for groups 12, 13, 11, 22 and 19, matching the groups
			// that never show the "more" footer below.
			pullListView.replaceFooterView(footer);

			// 自选、最近浏览、指数、期货不允许拖拽刷新
			if (mGroupType != 12 && mGroupType != 13 && mGroupType != 11
					&& mGroupType != 22 && mGroupType != 19)
				mListView.setPullEnabled(true);
			else
				mListView.setPullEnabled(false);
			mListView.getRefreshListView().setOnRefreshListener(
					new GridSwipeHandler(this));
			applySortHeaders();
		}

		StockQuote[] rows = mRows;
		fillItems(rows);

		int textlength = screenW / (mLeadingColumns + mVisibleColumns);

		int columnCount;
		if (mSortKeys == null) {
			columnCount = 0;
		} else {
			columnCount = mSortKeys.length;
		}
		if (columnCount > 0) {
			columnCount -= (mLeadingColumns - 1); // 固定列不算在内
		}
		int itemLayoutId;
		// The row layout matches the number of scrollable columns from 3 to 15; any other count,
		// including 0 to 2, uses the 16-column layout.
		switch (columnCount) {
		case 3:
			itemLayoutId = R.layout.funds_list_movable_items3;
			break;
		case 4:
			itemLayoutId = R.layout.funds_list_movable_items4;
			break;
		case 5:
			itemLayoutId = R.layout.funds_list_movable_items5;
			break;
		case 6:
			itemLayoutId = R.layout.funds_list_movable_items6;
			break;
		case 7:
			itemLayoutId = R.layout.funds_list_movable_items7;
			break;
		case 8:
			itemLayoutId = R.layout.funds_list_movable_items8;
			break;
		case 9:
			itemLayoutId = R.layout.funds_list_movable_items9;
			break;
		case 10:
			itemLayoutId = R.layout.funds_list_movable_items10;
			break;
		case 11:
			itemLayoutId = R.layout.funds_list_movable_items11;
			break;
		case 12:
			itemLayoutId = R.layout.funds_list_movable_items12;
			break;
		case 13:
			itemLayoutId = R.layout.funds_list_movable_items13;
			break;
		case 14:
			itemLayoutId = R.layout.funds_list_movable_items14;
			break;
		case 15:
			itemLayoutId = R.layout.funds_list_movable_items15;
			break;
		default:
			itemLayoutId = R.layout.funds_list_movable_items16;
			break;
		}

		// A header rebuild always makes a new adapter; otherwise the existing one is told that
		// mListItems changed.
		if (setTitle) {
			mListAdapter = null;
		}

		if (mListAdapter == null) {
			mListAdapter = new FixedColumnAdapter(getActivity(), mListItems,
					textlength, itemLayoutId);
			mListAdapter.setLayoutStyle(mLeadingColumns);
			mListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}

		// The click listener gets the same array that fillItems used, so a click maps to the row
		// shown.
		mListView.setOnItemClickListener(new GridItemClickListener(this, rows));

		// 还有未加载的数据时才显示“更多”
		if (mGroupType != 12 && mGroupType != 13 && mGroupType != 11
				&& mGroupType != 22 && mGroupType != 19
				&& mTotalRows > mRowCount) {
			// The footer is attached only when the server reports more rows than have been loaded.
			if (mFooterLayout.getParent() == null)
				mListView.replaceFooterView(mFooterLayout);
		} else {
			mListView.removeFooterView(mFooterLayout);
		}

		String str1 = "upDateContentView : " + setTitle + toString()
				+ " time2 : " + System.currentTimeMillis();
	}

	// 返回排序后的Rows，flag为false时降序，true时升序
	public final Object[] sortByColumn(boolean flag, int sortSize) {
		// Sorts only groups 11 and 22, and only when sortSize is not -1. Each row's values are
		// stored as strings under "count" + j for key j + 1, so sortSize 0 sorts by mSortKeys[1].
		// An exchange sort then reorders mRows in place, descending when flag is false and
		// ascending when true; a missing entry sorts as 0.
		if ((mGroupType == 11 || mGroupType == 22) && sortSize != -1) {
			long[] pos = new long[mRows.length];
			StockQuote[] templeRows = mRows;
			ArrayList list = new ArrayList();

			PriceFormatter formatter = new PriceFormatter(m_paint);
			for (int i = 0; i < mRows.length; i++) {
				HashMap map = new HashMap();

				formatter.type = mSortKeys[0];
				formatter.value = mRows[i].getMetric(formatter.type);

				map.put("count1444",
						new StringBuilder(String.valueOf(formatter.value)).toString());
				map.put("obj1444", "" + mRows[i]);
				int count = mSortKeys == null ? 0 : mSortKeys.length;

				for (int j = 0; j < count - 1; j++) {
					formatter.type = mSortKeys[j + 1];
					formatter.value = mRows[i].getMetric(formatter.type);

					map.put("count" + j,
							new StringBuilder(String.valueOf(formatter.value)).toString());
					map.put("obj" + j, "" + mRows[i]);
				}
				list.add(map);
			}
			if (!flag) {
				for (int i = 0; i < mRows.length; i++) {
					HashMap m_show1 = (HashMap) list.get(i);
					if (m_show1 != null) {
						String m_s = (String) m_show1.get("count" + sortSize);
						if (m_s != null)
							pos[i] = Long.valueOf(m_s);
					}
				}
				// Each swap moves the row together with its value, so pos and the rows stay
				// aligned.
				for (int i = 0; i < pos.length; i++) {
					for (int j = i + 1; j < pos.length; j++) {
						if (pos[j] > pos[i]) {
							long temp = pos[j];
							pos[j] = pos[i];
							pos[i] = temp;

							StockQuote rowsTemp = templeRows[j];
							templeRows[j] = templeRows[i];
							templeRows[i] = rowsTemp;
						}
					}
				}
			} else {
				for (int i = 0; i < mRows.length; i++) {
					HashMap m_show1 = (HashMap) list.get(i);
					if (m_show1 != null) {
						String m_s = (String) m_show1.get("count" + sortSize);
						if (m_s != null)
							pos[i] = Long.valueOf(m_s);
					}
				}
				for (int i = 0; i < pos.length; i++) {
					for (int j = i + 1; j < pos.length; j++) {
						if (pos[j] < pos[i]) {
							long temp = pos[j];
							pos[j] = pos[i];
							pos[i] = temp;

							StockQuote rowsTemp = templeRows[j];
							templeRows[j] = templeRows[i];
							templeRows[i] = rowsTemp;
						}
					}
				}
			}

			mRows = templeRows;
			return mRows;
		}
		return mRows;
	}

	/**
	 * Lays out the title bar: portrait (orientation 1) centres the text at 16 sp in a vertical
	 * layout; otherwise the text is left-aligned at 14 sp in a horizontal layout with a wider left
	 * cell. The left and right title views are inflated and added on first use.
	 */
	protected final void refreshTitleBar() {
		if (!mShowTitle) {
			return;
		}
		int gravity;
		int titleTextSize;
		if (getActivity().getOrientation() == 1) {
			gravity = 17;
			titleTextSize = 16;
		} else {
			gravity = 3;
			titleTextSize = 14;
		}
		ViewGroup titleContent = (LinearLayout) getViewById(R.id.title_textcontent);
		if (titleContent == null) {
			return;
		}
		m_tvTitleText1 = (TextView) titleContent.findViewById(R.id.title_text);
		if (m_tvTitleText1 != null) {
			m_tvTitleText1.setTextSize(titleTextSize);
		}
		if (m_tvTitleText2 == null) {
			m_tvTitleText2 = new TextView(getContext());
			m_tvTitleText2.setTextSize(14.0F);
			m_tvTitleText2.setTextColor(AppConfig.titleColor);
		}
		LinearLayout.LayoutParams params;
		if (m_tvTitleText2 != null) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0F;
			m_tvTitleText2.setLayoutParams(params);
			m_tvTitleText2.setGravity(gravity);
		} else {
			params = null;
		}
		float leftWeight;
		if (getActivity().getOrientation() == 1) {
			leftWeight = 1.0F;
			((LinearLayout) titleContent).setOrientation(LinearLayout.VERTICAL);
		} else {
			leftWeight = 1.2F;
			((LinearLayout) titleContent).setOrientation(LinearLayout.HORIZONTAL);
		}
		// The second title is detached from any parent before it is re-added, since a view can
		// have only one parent; it is hidden afterwards in every case.
		titleContent.removeView(m_tvTitleText2);
		if (m_tvTitleText2 != null && m_tvTitleText2.getParent() != null) {
			((ViewGroup) m_tvTitleText2.getParent()).removeView(m_tvTitleText2);
		}
		if (!mSubTitle.equals("自选股") && !mSubTitle.equals("最近浏览")) {
			titleContent.addView(m_tvTitleText2);
		}
		m_tvTitleText1.setText(defaultTitle());
		if (m_tvTitleText1 != null) {
			m_tvTitleText1.setText(m_strBlockTitle);
		}
		if (m_tvTitleText2 != null) {
			m_tvTitleText2.setText(mSubTitle);
			m_tvTitleText2.setVisibility(View.GONE);
		}
		mTitleRight = (TextView) getViewById(R.id.title_right);
		m_tvTitleText1.setGravity(Gravity.CENTER);
		if (mTitleRight == null) {
			ViewGroup group = (LinearLayout) getActivity().getLayoutInflater()
					.inflate(R.layout.title_right, null);
			mTitleRight = (TextView) group.findViewById(R.id.title_right);
			mTitleRight.setTextSize(14.0F);
			mTitleRight.setPadding(0, 0, 0, 0);
			mTitleRight.setGravity(3);
			if (group != null) {
				group.setLayoutParams(params);
				((LinearLayout) getViewById(R.id.title_content)).addView(group);
			}
		} else {
			mTitleRight.getParent();
		}
		// The right title gets its icon and reset handler only when no progress indicator was
		// shown; the call itself shows progress when mNeedProgress is set.
		if (!showProgressIfNeeded() && mTitleRight != null) {
			if (mUpDownMode) {
				mTitleRight.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.down_up), null, null, null);
			} else {
				mTitleRight.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.down_move), null, null, null);
			}
			mTitleRight.setOnClickListener(new GridResetClick(this));
		}
		mTitleLeft = (TextView) getViewById(R.id.title_left);
		if (mTitleLeft == null) {
			ViewGroup group = (LinearLayout) getActivity().getLayoutInflater()
					.inflate(R.layout.title_left, null);
			mTitleLeft = (TextView) group.findViewById(R.id.title_left);
			mTitleLeft.setTextSize(titleTextSize);
			mTitleLeft.setPadding(0, 0, 20, 0);
			if (group != null) {
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				params1.weight = leftWeight;
				group.setLayoutParams(params1);
				((LinearLayout) getViewById(R.id.title_content)).addView(group, 0);
			}
		} else {
			mTitleLeft.getParent();
		}
		mTitleLeft.setVisibility(View.INVISIBLE);
		// Index, recent, favourites, futures and fund groups show the block title, switching to
		// the default title when the subtitle is one of the two list names.
		if (mGroupType == 11 || mGroupType == 13 || mGroupType == 12
				|| mGroupType == 19 || mGroupType == 17) {
			if (m_tvTitleText1 != null) {
				m_tvTitleText1.setText(m_strBlockTitle);
			}
			if (mSubTitle.equals("自选股") || mSubTitle.equals("最近浏览")) {
				m_tvTitleText1.setText(defaultTitle());
			}
			if (m_tvTitleText2 != null) {
				m_tvTitleText2.setText(mSubTitle);
			}
		}
		m_tvTitleText1.setOnClickListener(new GridCloseListener(this));
	}

	/**
	 * Called when data has arrived: it rebuilds the headers once after a configuration change,
	 * else only refreshes the rows, then notifies favourite changes. The pull labels show the page
	 * as "(current/total页)": offset 40 and 45 rows at 20 lines per page give "(2/3页)". A
	 * GridPageCacheWriter thread is then started with time.
	 */
	public final synchronized void loadPage(int time) {
		if (getContext() instanceof CStock) {
			if (mNeedReset) {
				refreshContentView(true);
				mNeedReset = false;
			} else {
				refreshContentView(false);
			}
		}

		notifyZxgChanged();

		int nCurPage = mOffset / m_nLinesPerPage;
		if ((mOffset % m_nLinesPerPage) != 0) {
			nCurPage++;
		}
		int nTotalPage = mTotalRows / m_nLinesPerPage;
		if ((mTotalRows % m_nLinesPerPage) != 0) {
			nTotalPage++;
		}
		if (mListView != null) {
			// The labels without page numbers are used on the first page; later pages show the
			// page numbers in both branches.
			if (mGroupType != 19 && mGroupType != 17 && mGroupType != 11
					&& mGroupType != 22 && mGroupType != 21 && mGroupType != 13
					&& mGroupType != 12 && mOffset != 0) {
				mListView.getRefreshListView().setPullLabels(
						getContext().getString(R.string.pull_to_refresh_pull_headerlabel)
								+ "(" + nCurPage + "/" + nTotalPage + "页)",
						getContext().getString(R.string.pull_to_refresh_pull_footerlabel)
								+ "(" + nCurPage + "/" + nTotalPage + "页)");
			} else if (mOffset == 0) {
				mListView.getRefreshListView().setPullLabels(
						getContext().getString(R.string.pull_to_refresh_pull_headerlabel1),
						getContext().getString(R.string.pull_to_refresh_pull_footerlabel1));
			} else {
				mListView.getRefreshListView().setPullLabels(
						getContext().getString(R.string.pull_to_refresh_pull_headerlabel)
								+ "(" + nCurPage + "/" + nTotalPage + "页)",
						getContext().getString(R.string.pull_to_refresh_pull_footerlabel)
								+ "(" + nCurPage + "/" + nTotalPage + "页)");
			}
		}

		new GridPageCacheWriter(this, time).start();
	}

	/**
	 * Posts a sub-title toggle 50 ms later when no progress indicator was shown.
	 */
	protected final void scheduleRefresh() {
		if (!showProgressIfNeeded()) {
			m_handler.postDelayed(new GridSubTitleToggleTask(this), 50L);
		}
	}

	/**
	 * Handles a header click: a new column sorts by its key, and clicking the current column again
	 * negates the id, so 42 becomes -42 and sorts the other way. An index outside the keys sets id
	 * 0. The offset goes back to 0 and data is reloaded, except for the grade sort below.
	 */
	public final boolean onColumnClick(int col_num) {
		short oldSort = mSortId;

		if (col_num >= 0 && col_num < mSortKeys.length) {
			mSortId = mSortKeys[col_num];
		} else {
			mSortId = 0;
		}

		// 闭市时自选和最近浏览按评级在本地排序
		if (isCloseMarket(s_MarketTime)
				&& (mSortId == 31 || mSortId == -31)
				&& (mGroupType == 12 || mGroupType == 13)) {
			// With the market closed, a grade sort (31 or -31) of favourites or recent rows is
			// done on the device instead of by request.
			if (oldSort != mSortId) {
				mOffset = 0;
			} else {
				mSortId = (short) (-oldSort);
				mOffset = 0;
			}

			StockQuote[] oldrows = mRows;
			short sortid = mSortId;
			StockQuote[] rows;
			if (oldrows != null) {
				// Grades ordered from best to "无"; id 31 lists rows in this order and -31 in
				// reverse, keeping the original order within each grade.
				String[] titles = new String[] { "A+", "A", "A-", "B+", "B",
						"B-", "C+", "C", "C-", "D+", "D", "D-", "无" };
				Map<String, Vector<StockQuote>> map = new HashMap<String, Vector<StockQuote>>();

				for (int i = 0; i < oldrows.length; i++) {
					StockQuote tmpRo = oldrows[i];
					String gradestr = tmpRo.grade;
					if (map.containsKey(gradestr)) {
						map.get(gradestr).add(tmpRo);
					} else {
						Vector<StockQuote> mat = new Vector<StockQuote>();
						mat.add(tmpRo);
						map.put(gradestr, mat);
					}
				}

				rows = new StockQuote[oldrows.length];
				int index = 0;
				if (sortid == 31) {
					for (int j = 0; j < titles.length; j++) {
						if (map.containsKey(titles[j])) {
							Vector<StockQuote> keyValue = map.get(titles[j]);
							for (int i = 0; i < keyValue.size(); i++) {
								rows[index] = keyValue.get(i);
								index++;
							}
						}
					}
				} else if (sortid == -31) {
					for (int j = titles.length - 1; j >= 0; j--) {
						if (map.containsKey(titles[j])) {
							Vector<StockQuote> keyValue = map.get(titles[j]);
							for (int i = 0; i < keyValue.size(); i++) {
								rows[index] = keyValue.get(i);
								index++;
							}
						}
					}
				}
				// Rows whose grade is not in the list, including a null grade, are appended at the
				// end in their original order.
				for (int i = 0; i < oldrows.length; i++) {
					if (!Arrays.asList(titles).contains(oldrows[i].grade)) {
						rows[index++] = oldrows[i];
					}
				}
			} else {
				rows = null;
			}

			mRows = rows;

			loadPage(s_MarketTime);
		} else if (mBlockType != 2) {
			// Every remaining case resets the offset and reloads; only the sort id differs,
			// depending on whether the column changed.
			if (oldSort != mSortId) {
				mOffset = 0;
				InitData();
			} else {
				mSortId = (short) (-oldSort);
				mOffset = 0;
				InitData();
			}
		} else if (oldSort != mSortId) {
			mOffset = 0;
			InitData();
		} else {
			mSortId = (short) (-oldSort);
			mOffset = 0;
			InitData();
		}
		return true;
	}

	protected final synchronized boolean canRefresh() {
		return false;
	}

	/**
	 * Rebuilds the scrollable page tabs. A filter block's labels come first, otherwise a list
	 * chosen by style and group. A list with one title or none hides the container. Titles are
	 * split into pages of mPageSize, and the tab matching mSubTitle is selected, else the one
	 * stored in mSkin.
	 */
	public final void buildPageTabs() {
		if (mTabContainer != null) {
			mTabContainer.removeAllViews();
		}

		String[] titles = mBlockNames;
		short nGroupType = mGroupType;
		if (mFilterBlock != null) {
			titles = mFilterBlock.getLabels();
		} else if (mStyle == MARKET_STYLE
				&& (nGroupType == 22 || nGroupType == 13 || nGroupType == 12
						|| nGroupType == 11 || nGroupType == 40
						|| nGroupType == 30 || nGroupType == 19
						|| nGroupType == 33 || nGroupType == 34
						|| nGroupType == 35 || nGroupType == 37
						|| nGroupType == 39 || nGroupType == 17)) {
			switch (nGroupType) {
			case 11:
			case 30:
			case 40:
				titles = mIndexNames;
				break;
			case 12:
				titles = mOptionalNames;
				break;
			case 17:
				titles = mFundNames;
				break;
			case 19:
			case 33:
			case 34:
			case 35:
			case 37:
			case 39:
				titles = mFuturesNames;
				break;
			case 22:
				titles = mIndexNames;
				break;
			default:
				titles = new String[] { "" };
				break;
			}
		} else if (mStyle == SELF_STYLE && nGroupType == 12) {
			titles = mOptionalNames;
		} else if (mStyle == MARKET_STYLE
				&& (nGroupType == 18 || nGroupType == 16 || nGroupType == 14 || nGroupType == 15)) {
			titles = mConceptNames;
		} else if (mStyle == SELF_STYLE
				&& (nGroupType == 18 || (nGroupType >= 0 && nGroupType < 18 || nGroupType == -14)
						&& mSubSortType >= 0)) {
			titles = mZxgNames;
		}

		mTabContainer = (ViewGroup) getViewById(R.id.cstock_subScrollTitle);
		if (mTabContainer != null && (titles == null || titles.length <= 1)) {
			mTabContainer.setVisibility(View.GONE);
		} else if (mTabContainer != null) {
			mTabContainer.setVisibility(View.VISIBLE);

			ymScrollPageBar pageBar = (ymScrollPageBar) ((Activity) getContext())
					.getLayoutInflater().inflate(R.layout.title_scrollbar, null);
			pageBar.setItemsPerPage(mPageSize);
			int nNumPerPage = mPageSize;
			List<CScrollItemPage> arr = new ArrayList<CScrollItemPage>();

			int totalLines = (titles == null ? 0 : titles.length);
			int linePosition = 0;
			// Fills each page with up to nNumPerPage titles: 17 titles with 6 per page give pages
			// of 6, 6 and 5, and the last slot stays null so createPage adds a filler.
			// linePosition advances 0, 6, 12 to keep tab indexes global.
			for (int index = 0; index < totalLines;) {
				// 每页放nNumPerPage个标题
				String[] lines = new String[nNumPerPage];

				for (int i = 0; i < nNumPerPage; ++i) {
					lines[i] = titles[index];
					if ((++index) >= totalLines)
						break;
				}
				CScrollItemPage pageTest = createPage(lines, linePosition);

				if (pageTest != null) {
					arr.add(pageTest);
				}
				linePosition += nNumPerPage;
			}

			pageBar.setPages(arr);

			mTabContainer.addView(pageBar);

			int selected = mSkin.getEnd();

			if ((titles != null) && (titles.length > 1)) {
				for (int i = 0; i < titles.length; i++)
					if (mSubTitle.equals(titles[i]))
						selected = i;
			}

			selectPage(selected);
			pageBar.showPage(mSkin.getSize());
		}
	}

	/**
	 * Same as InitData but forces refreshPageData to reallocate the rows.
	 */
	public final void reloadAll() {
		m_bOutofTest = false;
		mValueTime = 0;
		mRowCount = 0;
		refreshPageData(true);
		InitPopMenu(0);
	}

	/**
	 * An offset between pages snaps back to its page start; otherwise it moves back one block and
	 * is clamped at 0. With 10 lines per page, 25 becomes 20 and 20 becomes 10.
	 */
	protected final void prevPage() {
		if (mOffset != 0) {
			if (mOffset % m_nLinesPerPage != 0) {
				mOffset -= mOffset % m_nLinesPerPage;
			} else {
				mOffset -= mPages * m_nLinesPerPage;
			}
		}
		if (mOffset < 0) {
			mOffset = 0;
		}
		refreshContentView(true);
		InitData();
		RequestData();
	}

	/**
	 * Moves forward one block, pulling the offset back so the last block ends at mTotalRows, and
	 * wraps to 0 at the end. With 45 rows and 20 lines, 20 goes to 25, and 25 wraps to 0 because
	 * 25 + 20 is not below 45.
	 */
	protected final void nextPage() {
		if (mOffset + mPages * m_nLinesPerPage < mTotalRows) {
			mOffset += mPages * m_nLinesPerPage;
			if (mOffset + mPages * m_nLinesPerPage > mTotalRows) {
				mOffset = mTotalRows - mPages * m_nLinesPerPage;
			}
		} else {
			mOffset = 0;
		}
		refreshContentView(false);
		InitData();
		RequestData();
	}

	/**
	 * Fixes the columns per page at 3 until the next calcColumns call.
	 */
	public final void useThreeColumns() {
		mColumnsPerPage = 3;
	}

	/**
	 * Back calls ShowPopMenu while the popup is showing, otherwise navigates back unless a menu
	 * block is current, in which case the key is left unhandled. The menu key is consumed without
	 * action, and other keys go to the parent class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean isHandled = true;

		if (msg != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if ((mPopMenu != null) && (mPopMenu.isShowing())) {
					ShowPopMenu();
				} else if (!(CStock.pageManager.currentBlock instanceof CBlockMenu)) {
					CStock.pageManager.goBack();
				} else {
					isHandled = false;
				}
			} else if (keyCode != KeyEvent.KEYCODE_MENU) {
				isHandled = super.onKeyDown(keyCode, msg);
			}
		}
		return isHandled;
	}

}
