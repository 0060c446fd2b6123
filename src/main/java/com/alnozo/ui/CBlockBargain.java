/*
 * Shows a stock's trade-by-trade list in a ListView and fetches the records through a queued
 * subscribe request. StartSocket cancels earlier work, sends a request whose success callback
 * onHttpResponse is bound by method name, and clears selectedFlag. The callback stores the
 * records, the isSpecial flag and the counts in fields, then posts message 10001 to handler.
 * refreshRows turns each record into a map from column key to formatted text, plus up/down
 * markers, and hands the rows to an adapter built on first use with either four or six columns.
 * SetGoods resets selectedIndex3, mode and pageSize whenever the stock code changes.
 */
package com.alnozo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.TradeTick;
import cn.galvizo.data.StockQuote;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.net.DataResponse;
import cn.galvizo.net.SubscribeRequest;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.PriceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockBargain extends VPicquoteBase {
	private static final String TAG = CBlockBargain.class.getSimpleName();
	BargainListAdapter adapter;
	/**
	 * Passed to the adapter together with the matching key array. Both arrays of each pair have
	 * the same length and order.
	 */
	int[] columnIdsFour = new int[] { R.id.text0, R.id.text1, R.id.text2, R.id.text3 };
	int[] columnIdsSix = new int[] { R.id.text0, R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };
	/**
	 * True for codes that StockQuote.isOtcCode accepts, or when a response reports isRealtime. It
	 * selects the six-column rows and adapter.
	 */
	boolean isSpecial = false;

	protected byte mode = 1;
	protected ListView listView = null;
	protected ArrayList rows = new ArrayList();
	/**
	 * Starts at 40 and is set to 20 whenever SetGoods sees a new code.
	 */
	private short pageSize = 40;
	private SubscribeRequest request;
	private RequestQueue socketTask;
	protected int selectedIndex3 = -1;
	protected int count = 0;
	private int firstVisible = 0;
	private int minTimeWidth = 0;
	private int lastPrice = 0;
	private int lastVolume = 0;
	private String requestKey = null;
	/**
	 * TradeTick records from the last response; refreshRows reads them by index.
	 */
	Vector records = new Vector();
	String[] columnKeysFour = new String[] { "time", "m_lValue", "m_amount", "few" };
	String[] columnKeysSix = new String[] { "time", "m_lValue", "m_amount", "few", "other2", "other3" };
	private String[] titleLabelsFour = new String[] { "时间", "价格", "量", "笔" };
	private String[] titleLabelsSix = new String[] { "时间", "价格", "量", "开", "平", "性质" };
	private int backgroundRes;
	private LinearLayout contentLayout;
	private TextView statusText;
	private ScrollView scrollView = null;
	private int dividerRes;
	private int titleColor;
	private int listTitleColor;
	int textColor;
	protected Handler handler = new BargainHandler(this);

	/**
	 * Prepends full-width space characters to padStr; refreshRows uses it to pad the seconds-only
	 * time cells.
	 */
	private static String padLeft(String padStr, int columnWidth) {
		for (int i = 0; i < columnWidth - padStr.length(); i++)
			padStr = "　" + padStr;
		return padStr;
	}

	public CBlockBargain(Context context) {
		super(context);
		initResources();
	}

	public CBlockBargain(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	/**
	 * Called from both constructors and again from InitBlock. Each call runs AppConfig.init() and
	 * reloads the background, the divider and the text colors.
	 */
	private void initResources() {
		AppConfig.init();
		backgroundRes = R.drawable.bargain_list_background_light;
		dividerRes = R.drawable.listview_divider_light;
		titleColor = getResources().getColor(R.color.gg_mx_title_light);
		listTitleColor = getResources().getColor(R.color.gg_mx_listTitle_light);
		textColor = getResources().getColor(R.color.gg_mx_text_light);
		textColor = getResources().getColor(R.color.gg_mx_text_light);
	}

	// Rebuilds the list rows from the received records and refreshes the adapter.
	static void refreshRows(CBlockBargain bargain) {
		// The adapter is notified of the cleared list before the rebuild, so when no rows are
		// built the list stays empty.
		bargain.rows.clear();
		if (bargain.adapter != null) {
			bargain.adapter.notifyDataSetChanged();
		}
		HashMap map = new HashMap();
		// One formatter is reused for every cell. The market code and decimals are fixed per
		// stock, and each cell sets type and value before calling formatText.
		PriceFormatter formatter = new PriceFormatter(null);
		formatter.marketType = bargain.goods.code;
		formatter.decimals = bargain.goods.decimals;
		int size;
		if (bargain.records == null) {
			size = 0;
		} else {
			size = bargain.records.size();
		}
		// No rows are built until onHttpResponse sets selectedFlag. An empty record list also
		// leaves the list empty.
		if (!bargain.selectedFlag) {
			map.put("progrees", "\u6b63\u5728\u4e0b\u8f7d\u6570\u636e, \u8bf7\u7a0d\u7b49...");
		} else {
			if (size != 0) {
				int index = 0;
				int prevPrice = 0;
				int prevHourMinute = 0;
				int timeWidth = 0;
				while (index < size) {
					HashMap row = new HashMap();
					TradeTick record = (TradeTick) bargain.records.elementAt(index);
					// getTime()/100 and getTime()%100 split the value; for example, 93015 gives
					// hourMinute 930 and second 15.
					int hourMinute = record.getTime() / 100;
					// For codes that isAllotmentCode accepts, 700 is added to hourMinute and
					// values above 2400 wrap: 1800 becomes 2500, then 100.
					if (StockQuote.isAllotmentCode(bargain.goods.code)) {
						hourMinute += 700;
						if (hourMinute > 2400) {
							hourMinute -= 2400;
						}
					}
					int second = record.getTime() % 100;
					// Within the same minute only the seconds are shown.
					if (prevHourMinute != 0 && prevHourMinute == hourMinute) {
						// A zero prevHourMinute (the first row, or a 00:00 minute) always gets the
						// full time. The short form is padded only when it is shorter than
						// timeWidth, the longest full time string seen so far in this pass.
						String time = ":" + AppConfig.padLeft(second, 2);
						if (time.length() < timeWidth) {
							time = padLeft(time, timeWidth);
						}
						row.put("time", time);
					} else {
						String time = AppConfig.padLeft(hourMinute / 100, 2) + ":"
								+ AppConfig.padLeft(hourMinute % 100, 2) + ":" + AppConfig.padLeft(second, 2);
						// timeWidth only grows, so later seconds-only rows are padded against the
						// longest full time string seen before them.
						if (time.length() > timeWidth) {
							timeWidth = time.length();
						}
						row.put("time", time);
					}
					formatter.type = 2;
					formatter.value = record.getPrice();
					row.put("m_lValue", formatter.formatText());
					// ZD1 compares the price with the previous record's: "1" if higher, "-1" if
					// lower. It is absent for the first row, for equal prices, and when the
					// previous price is zero or less.
					if (prevPrice > 0 && prevPrice != record.getPrice()) {
						if (prevPrice < record.getPrice()) {
							row.put("ZD1", "1");
						} else {
							row.put("ZD1", "-1");
						}
					}
					formatter.type = -8;
					formatter.value = record.getVolume();
					formatter.tradeSide = record.getSide();
					row.put("m_amount", formatter.formatText());
					// ZD2 follows the sign of the trade side; a side of zero adds no key.
					if (formatter.tradeSide > 0) {
						row.put("ZD2", "1");
					} else if (formatter.tradeSide < 0) {
						row.put("ZD2", "-1");
					}
					// Four-column rows put the trade count under few. Six-column rows fill few,
					// other2 and other3 from the same amount, volume and side, using three
					// formatter types.
					if (!bargain.isSpecial) {
						formatter.type = 7;
						formatter.value = record.getTradeNum();
						row.put("few", formatter.formatText());
					} else {
						formatter.type = -9;
						formatter.value = record.getAmount();
						formatter.baseValue = record.getVolume();
						formatter.tradeSide = record.getSide();
						row.put("few", formatter.formatText());
						formatter.type = -10;
						row.put("other2", formatter.formatText());
						formatter.type = -11;
						row.put("other3", formatter.formatText());
					}
					bargain.rows.add(row);
					// prevPrice and prevHourMinute are updated after the row is built, so each row
					// is compared against the one before it.
					prevPrice = record.getPrice();
					index++;
					prevHourMinute = hourMinute;
				}
				// The adapter is created only once, on the first non-empty rebuild, so its four-
				// or six-column layout follows isSpecial at that moment. Later calls only notify
				// it.
				if (bargain.adapter == null) {
					if (bargain.isSpecial) {
						bargain.adapter = new BargainListAdapter(bargain, bargain.getContext(), bargain.rows,
								bargain.columnKeysSix, bargain.columnIdsSix);
					} else {
						bargain.adapter = new BargainListAdapter(bargain, bargain.getContext(), bargain.rows,
								bargain.columnKeysFour, bargain.columnIdsFour);
					}
					bargain.listView.setAdapter(bargain.adapter);
				}
				bargain.adapter.notifyDataSetChanged();
				return;
			}
			map.put("error", "\u6ca1\u6709\u76f8\u5173\u4fe1\u606f!");
		}
	}

	/**
	 * Reloads resources before the base init, then sets up the list.
	 */
	@Override
	public void InitBlock() {
		initResources();
		super.InitBlock();
		SetContentView();
	}

	/**
	 * A style change redoes the full init; otherwise only the list is re-attached and a layout
	 * pass is requested.
	 */
	@Override
	public void InitBlock(boolean isChangeStyle) {
		if (isChangeStyle) {
			InitBlock();
		} else {
			SetContentView();
			requestLayout();
		}
	}

	@Override
	public void OnDestroy() {
		// After the base teardown, this also cancels any queued request.
		super.OnDestroy();
		StopSocket();
	}

	@Override
	public void RequestData() {
		StartSocket();
	}

	public void SetContentView() {
		// The reused list view is detached by removeAllViews before addView, because adding a view
		// that already has a parent throws IllegalStateException.
		if (listView == null || contentLayout == null || statusText == null) {
			setOrientation(LinearLayout.VERTICAL);
			removeAllViews();

			if (listView == null)
				listView = createOneListView();

			listView.setDivider(null);
			addView(listView);
		}
	}

	@Override
	public void SetGoods(int code) {
		// Changing the stock resets selectedIndex3, mode and pageSize; the same code keeps them.
		if (code != goods.code) {
			selectedIndex3 = -1;
			mode = 1;
			pageSize = 20;
		}
		super.SetGoods(code);
		isSpecial = StockQuote.isOtcCode(code);
	}

	/**
	 * Unlike the int overload, this does not call the base method; it replaces goods directly.
	 * goods must already be non-null for the code comparison.
	 */
	@Override
	public void SetGoods(cn.galvizo.data.StockQuote stock) {
		if (stock.code != goods.code) {
			selectedIndex3 = -1;
			mode = 1;
			pageSize = 20;
		}
		goods = stock;
		isSpecial = StockQuote.isOtcCode(stock.code);
	}

	@Override
	public void StartSocket() {
		// Earlier work is cancelled first. The flags are set to requestMode only around send() and
		// restored to defaultMode afterwards.
		StopSocket();
		this.request = new SubscribeRequest();
		((DataResponse) this.request.getResult()).setQuoteInfo(this.GetGoods());
		this.request.setFlags(AppConfig.getFlags());
		FileCacheStore e = new FileCacheStore(getContext(), this.request.getClass().getSimpleName());
		this.request.setCache(e);
		// The callback is bound by name, so onHttpResponse must keep this name.
		this.request.setSuccessCallback(this, "onHttpResponse");
		this.request.post(AppConfig.getServerUrl());
		this.request.setFlags(AppConfig.requestMode);
		this.request.send();
		this.request.setFlags(AppConfig.defaultMode);
		this.StopSocket();
		// A fresh queue replaces the cancelled one, so StopSocket can cancel this request later.
		this.socketTask = new RequestQueue();
		this.socketTask.add(this.request);
		// Marks the data as pending, so refreshRows builds no rows until the response sets the
		// flag again.
		selectedFlag = false;
	}

	public void StopSocket() {
		super.StopSocket();
		if (this.socketTask != null) {
			this.socketTask.cancelAll();
		}
	}

	protected ListView createOneListView() {
		ListView lv = new ListView(getContext());
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; a cache color hint of 0 is
		// transparent.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lv.setLayoutParams(lp);
		lv.setCacheColorHint(0);
		lv.setVerticalFadingEdgeEnabled(false);
		return lv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	protected void onHttpResponse(SubscribeRequest httpRequest) {
		// Empty callbacks are ignored. All fields are set before the message is sent, so whatever
		// handles message 10001 sees a complete response.
		if ((httpRequest == null) || (httpRequest.getResult() == null)) {
			return;
		}

		selectedFlag = true;
		DataResponse response = (DataResponse) httpRequest.getResult();
		records = response.getRecords();
		// The response decides the column mode here, overriding what SetGoods derived from the
		// code.
		isSpecial = response.isRealtime();
		selectedIndex3 = response.getLastIndex();
		count = response.getTotalCount();
		Message message = new Message();
		message.what = 10001;
		handler.sendMessage(message);
	}
}
