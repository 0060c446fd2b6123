/*
 * Shows a grid of information categories above a scrolling list of article headlines for one
 * category group. setBlockParams must run first: it stores subType3 and the page type and clears
 * cached articles, and RequestData does nothing until subType3 is positive. WriteData sends those
 * two values as the request, and ReadData parses the reply into itemsByCode, keyed by category
 * code, before posting a refresh. SetContentView then flattens the cached arrays into currentItems
 * and builds one clickable TextView per article inside listLayout. selectSubTitle rebuilds the
 * four-tab subtitle bar and clicks the tab whose drawable id matches.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.Article;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CBlockListInfo extends CBlockGoods {

	/**
	 * Static, so shared by every instance; used as the scroll view's left padding.
	 */
	protected static int gridSpacing = 15;
	protected byte lastTab = -1;
	protected short subType3;
	private Article[] currentItems = null;

	/**
	 * Maps an Integer category code to the Article[] read for it; ReadData fills it,
	 * SetContentView reads it and setBlockParams empties it.
	 */
	protected HashMap itemsByCode = new HashMap();
	protected GridView gridView = null;
	/**
	 * Each row holds "item_name" and "item_listener"; fillGrid clears and rebuilds the list on
	 * every call.
	 */
	protected ArrayList<HashMap<String, Object>> gridData = new ArrayList<HashMap<String, Object>>();
	protected ScrollView scrollView = null;
	protected LinearLayout listLayout = null;

	/**
	 * Sent after subType3 in WriteData; setBlockParams sets 2 for subType3 1 and 3 for subType3 2,
	 * and leaves it unchanged otherwise.
	 */
	protected int pageType = 2;

	protected String sourceKey;
	protected int selectedId;

	/**
	 * Paired by index with itemTitles, so both arrays must stay the same length and order;
	 * getTitleByCode searches this one by halving, which depends on the codes ascending.
	 */
	protected static short[] itemCodes = new short[] { 301, 302, 303,
			304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315, 316,
			317, 318, 319, 320, 0 };
	protected static String[] itemTitles = new String[] { "今日要闻",
			"交易提示", "发行上市", "名家点金", "跑马场", "板块监控", "个股点评", "行业研究", "数据统计",
			"外围股指", "黄金石油", "基金发行", "基金评级", "理财产品", "资金通报", "新手入门",
			"中级培训", "高级提升", "功能推荐", "博士答疑", "" };

	public CBlockListInfo(Context context) {
		super(context);
		initViews();
	}

	public CBlockListInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Column count is 4 in layout mode 1 and 5 otherwise. Each cell's listener receives the whole
	 * names and codes arrays plus its own index, so names and codes must be the same length.
	 */
	private void fillGrid(GridView gv, String url, String[] names, short[] codes) {
		if (gv == null || gridData == null)
			return;

		if (CStock.instance.getLayoutMode() == 1) {
			gv.setNumColumns(4);
		} else {
			gv.setNumColumns(5);
		}

		gridData.clear();
		for (int i = 0; i < names.length; i++) {
			HashMap itemsMap = new HashMap();
			itemsMap.put("item_name", names[i]);
			itemsMap.put("item_listener", new InfoEventClickListener(this, url,
					names, i, codes));
			gridData.add(itemsMap);
		}

		gv.setVerticalSpacing(6);
		gv.setAdapter(new InfoTabAdapter(this, getContext()));
	}

	/**
	 * Reuses any existing view because of the null checks, then adds the grid and the scroll view
	 * to this block in that order, putting the grid above the list.
	 */
	private void initViews() {
		if (gridView == null) {
			gridView = new GridView(getContext());
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;
		params.bottomMargin = 10;
		gridView.setLayoutParams(params);

		if (scrollView == null) {
			scrollView = new ScrollView(getContext());
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			scrollView.setLayoutParams(params);
			scrollView.setPadding(gridSpacing, 0, 0, 0);
		}

		if (listLayout == null) {
			listLayout = new LinearLayout(getContext());
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			listLayout.setLayoutParams(params);
			listLayout.setPadding(80, 1, 1, 1);
			listLayout.setOrientation(LinearLayout.VERTICAL);

			// listLayout is the only child of the scroll view; SetContentView fills it with
			// headline rows.
			if (scrollView != null)
				scrollView.addView(listLayout);
		}
		addView(gridView);
		addView(scrollView);
	}

	@Override
	public int GetDataLength() {
		return 4;
	}

	@Override
	public short GetDataType() {
		if (m_bSocketed) {
			return 0;
		} else {
			return 1603;
		}
	}

	@Override
	public void InitBlock() {

		m_strBlockTitle = "赢家理财";
		super.InitBlock();
		// The cast needs the context to be an Activity, because the ticker is sized from its
		// window manager.
		m_scrollview = (CScrollTextView) getViewById(R.id.c_scroll);
		if (m_scrollview != null) {
			m_scrollview.setText(m_strRollDefault);
			m_scrollview.setTextSize(AppConfig.textSize);
			m_scrollview
					.initScroll(((Activity) getContext()).getWindowManager());
			m_scrollview.startScroll();
			m_scrollview.setFocusable(false);
		}
	}

	/**
	 * Narrows the range [a, b] around the midpoint c until the code matches, giving up after
	 * length/2 steps, and returns "" when nothing matches. Example for 305: c=10 (311) so b=10;
	 * c=5 (306) so b=5; c=2 (303) so a=2; c=3 (304) so a=3; c=4 (305) matches, returning
	 * itemTitles[4].
	 */
	protected static String getTitleByCode(short code) {
		int a = 0, b = itemCodes.length - 1, c = (a + b) / 2, times = 0;
		String title = "";

		while (code != itemCodes[c]) {
			if (code < itemCodes[c]) {
				b = c;
			} else if (code > itemCodes[c]) {
				a = c;
			} else if (code == itemCodes[c]) {
				break;
			}
			c = (a + b) / 2;

			if (++times > itemCodes.length / 2)
				break;
		}

		if (code == itemCodes[c])
			title = itemTitles[c];

		return title;
	}

	@Override
	public boolean OnReSume(CBlock block) {
		if (block instanceof CBlockListInfo) {
			if (super.OnReSume(block)) {

				m_strBlockTitle = "赢家理财";
				selectSubTitle(((CBlockListInfo) block).selectedId);

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ReadData(DataInputStream inputStream, NetworkThread thread) {
		try {
			short packetCount = inputStream.readShort();

			for (int i = 0; i < packetCount; i++) {
				short code = inputStream.readShort();
				short count = inputStream.readShort();

				Article[] items = new Article[count];
				for (int j = 0; j < count; j++) {
					int rdate = inputStream.readInt();
					long rtime = inputStream.readLong();
					String content = AppConfig.readString(inputStream).trim();
					String url = AppConfig.readString(inputStream).trim();

					items[j] = new Article(code, rdate, rtime, 0, content, "");
					items[j].extra = url;
				}

				itemsByCode.put(new Integer(code), items);
			}
			m_bSocketed = true;

			thread.stopped = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Posting to m_handler runs the refresh on that handler's thread rather than on the
		// network thread that calls ReadData.
		m_handler.post(new RefreshContentRunnable(this));

		return true;
	}

	@Override
	public void RequestData() {
		if (subType3 > 0)
			super.RequestData();
	}

	@Override
	public void SetContentView() {
		if (itemsByCode == null || itemsByCode.size() == 0 || listLayout == null)
			return;

		LinearLayout.LayoutParams params = null;

		listLayout.removeAllViews();

		Iterator iterator = itemsByCode.keySet().iterator();
		Vector tempItemsList = new Vector();
		while (iterator.hasNext()) {
			Integer key = (Integer) iterator.next();
			Article[] items = (Article[]) itemsByCode.get(key);
			if (items == null)
				continue;

			for (int i = 0; i < items.length; i++) {
				tempItemsList.addElement(items[i]);
			}
		}

		int tempLength = tempItemsList.size();
		if (tempLength > 0) {
			currentItems = new Article[tempLength];
			for (int i = 0; i < tempLength; i++) {
				currentItems[i] = (Article) tempItemsList.elementAt(i);
			}
		}

		if (currentItems != null) {
			TextView item;
			for (int i = 0, count = currentItems.length; i < count; i++) {
				Article[] my_items = currentItems;
				item = new TextView(getContext());
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = 5;

				item.setLayoutParams(params);
				item.setTextSize(AppConfig.textSize);
				item.setTextColor(AppConfig.hintColor);
				// Each row is a coloured square followed by the underlined article text, rendered
				// from HTML.
				item.setText(Html
						.fromHtml("<font color=#d96919>■</font><u style=\"border-bottom:4px solid #000;\">"
								+ my_items[i].content + "</u>"));
				// The listener receives the whole array and this row's index, not just one
				// article.
				item.setOnClickListener(new InfoTextClickListener(this,
						my_items, i, ""));
				listLayout.addView(item);
			}
		}
	}

	@Override
	public void WriteData(DataOutputStream outputStream) {
		try {
			outputStream.writeShort(subType3);
			outputStream.writeShort(pageType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records id and caches the bar found by R.id.cstock_subtitle, then sets a page size of 4 or 5
	 * like fillGrid's columns. All tabs are rebuilt in a fixed order, and the one whose drawable
	 * id equals id is clicked.
	 */
	protected final boolean selectSubTitle(int id) {
		selectedId = id;
		CSubTitleBar bar = m_SubTitleBar;
		if (bar == null) {
			bar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
			m_SubTitleBar = bar;
		}

		if (CStock.instance.getLayoutMode() == 1) {
			bar.setPageSize(4);
		} else {
			bar.setPageSize(5);
		}

		if (bar == null)
			return false;
		else {
			bar.clearTabs();

			TextView first = null;

			TextView tv = createOneSubTitle("精品资讯");
			tv.setOnClickListener(new JingPinClickListener(this));
			if (id == R.drawable.jpzx)
				first = tv;
			bar.addTab(tv);

			tv = createOneSubTitle("股市直播");
			tv.setOnClickListener(new LiveBroadcastClickListener(this));
			if (id == R.drawable.gszb)
				first = tv;
			bar.addTab(tv);

			tv = createOneSubTitle("操盘精灵");
			tv.setOnClickListener(new PanMarketClickListener(this));
			if (id == R.drawable.cpjl)
				first = tv;
			bar.addTab(tv);

			tv = createOneSubTitle("牛博士");
			tv.setOnClickListener(new NiuBoClickListener(this));
			if (id == R.drawable.nbskt)
				first = tv;
			bar.addTab(tv);

			bar.setPadding(0, 1, 0, 1);
			bar.refreshTabs();

			if (m_rlInfo != null) {
				m_rlInfo.setSelected(true);
			}
			// performClick fires that tab's listener as though it had been tapped, so its content
			// loads right away.
			first.performClick();
			return true;
		}
	}

	@Override
	protected final void initTitleButtons() {
		m_strBlockTitle = "赢家理财";

	}

	/**
	 * Fifteen names paired by index with fifteen codes, in a different order from itemCodes. For
	 * example, the first cell, "资金通报", carries code 315.
	 */
	protected final void loadDefaultTabs() {
		String[] names;
		short[] codes;

		names = new String[] { "资金通报", "今日要闻", "交易提示", "发行上市", "名家点金", "跑马场",
				"板块监控", "个股点评", "行业研究", "数据统计", "外围股指", "基金发行", "基金评级", "理财产品",
				"黄金石油" };

		codes = new short[] { 315, 301, 302, 303, 304, 305, 306, 307, 308, 309,
				310, 312, 313, 314, 311 };

		fillGrid(gridView, "", names, codes);
	}

	/**
	 * Five names paired with codes 316 to 320 in ascending order.
	 */
	protected final void loadSecondaryTabs() {
		String[] names;
		short[] codes;

		names = new String[] { "新手入门", "中级培训", "高级提升", "功能推荐", "博士答疑" };

		codes = new short[] { 316, 317, 318, 319, 320 };

		fillGrid(gridView, "", names, codes);
	}

	/**
	 * Must run before requesting data. It stores the page key and subType3, maps subType3 to
	 * pageType and clears the cached articles, so the articles of the previous group are not shown
	 * again.
	 */
	public final void setBlockParams(CBlock block, String pageUrl, short code3) {
		m_blockBack = block;
		m_bCanSetGoods = false;

		sourceKey = pageUrl;
		subType3 = code3;

		if (subType3 == 1) {
			pageType = 2;
		} else if (subType3 == 2) {
			pageType = 3;
		}

		if (itemsByCode != null)
			itemsByCode.clear();

		m_strOK = "更多...";
		m_strCancel = "返回";
	}
}
