/*
 * Shows information sections for the current stock, such as company profile, fund data, warrant
 * data, bond data and notices, as a grid of section tabs above a scrolling column of text.
 * OnReSume copies the info type and section state from another instance of this block, rebuilds
 * the tab grid for that type and calls RequestData. RequestData sends a StockListRequest keyed by
 * dataCode, with a file cache, and puts it on a RequestQueue. onHttpResponse stores the returned
 * items in itemGroups and, when they changed, posts message 10003 to messageHandler.
 * SetContentView turns the stored items into one TextView each.
 */
package com.alnozo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.data.ReportItem2;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.net.StockListRequest;
import cn.galvizo.net.StockListResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Lays out gridView and scrollView vertically, and takes its network state from the m_bSocketed
 * and m_threadSocket fields of CBlockGoods.
 */
public class CBlockGoodsInfo extends CBlockGoods {


	/**
	 * 类型：0=个股资料；1=基金资料；2=权证资料；3=债券资料；4=信息雷达；5=公告提示
	 */
	protected int infoType;

	protected byte state = -1;
	/**
	 * 数据类型ID
	 */
	protected short dataCode;
	/**
	 * Flattened copy of every item in itemGroups, rebuilt by SetContentView. When itemGroups holds
	 * no items, SetContentView leaves this array unchanged, so the last non-empty content is drawn
	 * again.
	 */
	private ReportItem2[] displayItems = null;
	/**
	 * 栏目内容
	 */
	protected HashMap itemGroups = new HashMap();
	/**
	 * 当前选中的栏目
	 */
	protected int pageIndex = 0;
	/**
	 * 默认的栏目ID
	 */
	private short defaultCode = dataCode;
	/**
	 * 栏目选择的控件
	 */
	protected GridView gridView = null;
	/**
	 * Rows for the tab grid, rebuilt by fillGrid; each row is a HashMap with the keys item_name
	 * and item_listener.
	 */
	protected ArrayList gridData = new ArrayList();
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;
	/**
	 * Left padding of scrollView in pixels, applied once in the constructor.
	 */
	protected static int scrollPadding = 15;
	/** 栏目代码 */
	protected static short[] itemCodes = {
		/* 个股代码开始 */
		(short) 601, (short) 602, (short) 603, (short) 604,
		(short) 605, (short) 606, (short) 607, (short) 608, (short) 609,
		/* 基金代码开始 */
		(short) 611, (short) 612, (short) 613, (short) 614,
		(short) 615, (short) 616, (short) 617, (short) 618, (short) 619, (short) 620,
		/* 权证代码开始 */
		(short) 621, (short) 622, (short) 623, (short) 624, (short) 625 ,
		/* 债券代码开始*/
		(short) 626, (short) 627, (short) 628, (short) 629, (short) 630, (short)631,
		(short) 0
	};
	/**
	 * 栏目名称
	 */
	protected static String[] itemTitles = {
			/* 个股代码开始 */
			"公司概况", "财务指标", "主营构成", "主要股东", "股东人数", "股本结构", "分红扩股",
			"港澳评级", "公告提示",
			/* 基金代码开始 */
			"基金概况", "基金大事", "基金净值", "申购赎回", "资产配置", "行业组合", "股票组合",
			"份额结构", "基金财务", "基金分红",
			/* 权证代码开始 */
			"权证概况", "操盘精要", "行权提示", "持有人", "权证公告",
			/* 债券代码开始 */
			"债券概况", "债券大事", "付息情况", "债券财务","动态评论","债券回购",
			"", };
	@Override
	public short GetDataType() {
		// Returns 0 once a response has arrived. Before that it returns 2303 when dataCode is 400,
		// otherwise the configured goods type.
		return m_bSocketed?(short)0:(dataCode==400?(short)2303:AppConfig.goodsType);
	}
	@Override
	public int GetDataLength() {
		// Returns 9 for dataCode 400 and 8 for any other code.
		return dataCode==400?9:8;
	}
	@Override
	public void InitBlock() {
		super.InitBlock();
		m_scrollview = (CScrollTextView) getViewById(R.id.c_scroll);
		if (m_scrollview != null) {
			m_scrollview.setText(m_strRollDefault);
			// 资讯字体设置
			m_scrollview.setTextSize(AppConfig.textSize);
			// The context must be an Activity, because the window manager is read from it; any
			// other context throws ClassCastException.
			m_scrollview.initScroll(((Activity) getContext())
					.getWindowManager());
			m_scrollview.startScroll();
			m_scrollview.setFocusable(false);
		}
	}
	public CBlockGoodsInfo(Context context, AttributeSet attrs) {
		// Builds the tab grid above a ScrollView that wraps contentLayout. The layout sizes -1 and
		// -2 are MATCH_PARENT and WRAP_CONTENT.
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		if (gridView == null) {
			gridView = new GridView(getContext());
		}
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(-1, -2);
		lllp.topMargin = 0;
		lllp.bottomMargin = 10;
		gridView.setLayoutParams(lllp);
		// Negative spacing makes neighbouring cells overlap by one pixel in each direction.
		gridView.setHorizontalSpacing(-1);
		gridView.setVerticalSpacing(-1);
		if (scrollView == null) {
			scrollView = new ScrollView(getContext());
			lllp = new LinearLayout.LayoutParams(-1, -1);
			scrollView.setLayoutParams(lllp);
			scrollView.setPadding(scrollPadding, 0, 0, 0);
		}
		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			lllp = new LinearLayout.LayoutParams(-1, -1);
			contentLayout.setLayoutParams(lllp);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			if (scrollView != null)
				scrollView.addView(contentLayout);
		}
		addView(gridView);
		addView(scrollView);
	}

	/**
	 * Pads the tabs to a full last row only when titles and icodes have the same length. For
	 * example, 9 titles with 4 columns give 9 % 4 = 1, so fill = 3 and the grid gets 12 cells; the
	 * padded titles are "" and the padded codes keep the short default of 0. With 3 columns, 9
	 * titles need no padding.
	 */
	private void fillGrid(GridView gridView, String[] titles, short[] icodes) {
		if (gridView == null || gridData == null)
			return;
		// The column count is 3 unless the layout mode is 1 (landscape). In that case it is 4 on
		// screens wider than 240 and 5 otherwise.
		int num = (CStock.instance.getLayoutMode() == 1) ? (AppConfig
				.screenWidth() > 240 ? 4 : 5) : 3;
		
		gridView.setNumColumns(num);
		
		// 补齐最后一行的空白栏目
		Object[] ret = null;
		if(titles.length==icodes.length&&titles.length%num!=0){
			int fill = num-titles.length%num;
			String[] _titles = new String[titles.length+fill];
			short[] _icodes = new short[icodes.length+fill];
			System.arraycopy(titles, 0, _titles, 0, titles.length);
			System.arraycopy(icodes, 0, _icodes, 0, icodes.length);	
			for(int i=titles.length;i<_titles.length;i++){
				_titles[i] = "";
			}
			ret = (Object[])new Object[]{_titles,_icodes};
		}

		if (ret != null && ret.length > 0) {
			titles = (String[]) ret[0];
			icodes = (short[]) ret[1];
		}

		// Old rows are dropped, so each call replaces the whole tab set.
		gridData.clear();
		
		for (int i = 0; i < titles.length; i++) {
			HashMap map = new HashMap();
			map.put("item_name", titles[i]);
			map.put("item_listener",
					new GoodsInfoItemClickListener(this, icodes, i));
			gridData.add(map);
		}
		GoodsInfoTabAdapter gttAdapter = new GoodsInfoTabAdapter(this,
				getContext());
		// A new adapter is built on each fill; it is passed this block rather than gridData.
		gridView.setAdapter(gttAdapter);
	}
	@Override
	public boolean OnReSume(CBlock src) {
		if (src instanceof CBlockGoodsInfo) {
			if (super.OnReSume(src) == true) {

				infoType = ((CBlockGoodsInfo) src).infoType;
				CBlockGoodsInfo dstui = (CBlockGoodsInfo) this;

				// Type 4 shows a single tab with code 610.
				if (infoType == 4) {
					if (dstui.pageIndex <= 0)
						dstui.dataCode = (short) 610;
					// 标题栏目
					String[] titles = { "信息雷达" };
					// 标题栏目代码
					short[] icodes = { 610 };
					fillGrid(gridView, titles, icodes);
				} else if (infoType == 0) {

					if (dstui.pageIndex <= 0)
						dstui.dataCode = (short) 601;
					// 标题栏目
					String[] titles = AppConfig.screenWidth() > 240 ? new String[] {
							"公司概况", "财务指标", "主营构成", "主要股东", "股东人数", "股本结构",
							"分红扩股", "港澳评级", "公告提示" }
							: new String[] { "概况", "财务", "主营", "股东", "人数",
									"股本", "分红", "评级", "提示" };
					// 标题栏目代码
					short[] icodes = { 601, 602, 603, 604, 605, 606, 607, 608,
							609 };
					fillGrid(gridView, titles, icodes);
				} else if (infoType == 1) {
					if (dstui.pageIndex <= 0)
						dstui.dataCode = (short) 611;
					// 标题栏目
					String[] titles = { "基金概况", "基金大事", "基金净值", "申购赎回", "资产配置",
							"行业组合", "股票组合", "份额结构", "基金财务", "基金分红" };
					// 标题栏目代码
					short[] icodes = { 611, 612, 613, 614, 615, 616, 617, 618,
							619, 620 };
					fillGrid(gridView, titles, icodes);

				} else if (infoType == 2) {
					if (dstui.pageIndex <= 0)
						dstui.dataCode = (short) 621;
					// 标题栏目
					String[] titles = { "权证概况", "操盘精要", "行权提示", "持有人", "权证公告" };
					// 标题栏目代码
					short[] icodes = { 621, 622, 623, 624, 625 };
					fillGrid(gridView, titles, icodes);

				} else if (infoType == 3) {
					if (dstui.pageIndex <= 0)
						dstui.dataCode = (short) 626;
					// 标题栏目
					String[] titles = { "债券概况", "债券大事", "付息情况", "债券财务", "动态评论","债券回购" };
					// 标题栏目代码
					short[] icodes = { 626, 627, 628, 629, 630, 631 };
					fillGrid(gridView, titles, icodes);

				}
				else if (infoType == 5) {
					if (dstui.pageIndex <= 0)
						dstui.dataCode = (short) 609;

					// 标题栏目
					String[] titles = new String[] { "公告提示" };
					// 标题栏目代码
					short[] icodes = { 609 };
					fillGrid(gridView, titles, icodes);
				}

				// Copies the selected section from src so that the request below fetches the same
				// content.
				dataCode = ((CBlockGoodsInfo) src).dataCode;
				pageIndex = ((CBlockGoodsInfo) src).pageIndex;
				defaultCode = ((CBlockGoodsInfo) src).defaultCode;
				// Clearing m_bSocketed makes GetDataType report a non-zero type again until a new
				// response arrives. The old socket thread is told to stop before the new request
				// starts.
				m_bSocketed = false;
				if (m_threadSocket != null)
					m_threadSocket.stopped = true;
				RequestData();
				return true;
			}
		}
		return false;
	}

	@Override
	public void SetContentView() {
		if (itemGroups == null || contentLayout == null)
			return;
		
		// itemGroups never holds more than one entry, because onHttpResponse either replaces the
		// entry under the same key or clears the map before adding a new one.
		Iterator iter = itemGroups.keySet().iterator();
		Vector tempData = new Vector();
		while(iter.hasNext()) {
			Integer key = (Integer) iter.next();
			ReportItem2[] v = (ReportItem2[]) itemGroups.get(key);
			if(v != null) {
				for(int j=0; j < v.length; j++) {
					tempData.addElement(v[j]);
				}
			}
		}
		int size = tempData.size();
		if(size>0) {
			displayItems = new ReportItem2[size];
			for(int i=0; i<size; i++) {
				displayItems[i] = (ReportItem2) tempData.elementAt(i);
			}
		}
		if(displayItems!=null){
			int size_ = displayItems.length;
			// Old text views are removed before the new ones are added, so repeated calls do not
			// stack content.
			contentLayout.removeAllViews();
			int j = 0;
			while(j<size_){
				ReportItem2[] curData = displayItems;
				TextView textView = new TextView(getContext());
				LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
						-1, -2);
				lllp.bottomMargin = 5;
				textView.setLayoutParams(lllp);
				textView.setTextSize(AppConfig.textSize);
				textView.setTextColor(getResources().getColor(R.color.gg_mx_text_light));
				textView.setText(curData[j].content);
				// Every row gets its own click listener bound to this block.
				textView.setOnClickListener(new GoodsInfoClickListener(this));
				contentLayout.addView(textView);
				j++;
			}
		}else{
			contentLayout.removeAllViews();
		}
	}
	@Override
	public void RequestData() {
		StartSocket();
	}
	
	/**
	 * 缓存名
	 */
	private static final String tag = CBlockGoodsInfo.class.getSimpleName();
	/**
	 * UI线程消息处理
	 */
	protected Handler messageHandler = new GoodsInfoHandler(this);
	
	@Override
	public void StartSocket() {
		// Cancels any queued request before a new one is built.
		StopSocket();
		request = new StockListRequest();
		// Both the market id and the preset response type are set to dataCode, and onHttpResponse
		// later uses that type as its itemGroups key.
		request.setMarketId(dataCode);
		StockListResponse r = (StockListResponse)request.getResult();
		r.setType(dataCode);
		r.setStock(GetGoods());
		request.setUrl(AppConfig.getServerUrl());
		// The cache is named by the simple class name, so every instance of this block shares one
		// cache name.
		FileCacheStore fcs = new FileCacheStore(getContext(),tag);
		request.setCache(fcs);
		// The callback is named by a string, so renaming onHttpResponse breaks delivery unless
		// this string is changed with it.
		request.setSuccessCallback(CBlockGoodsInfo.this, "onHttpResponse");
		request.setRequestId(AppConfig.getSessionId());
		request.setRefreshTime(AppConfig.refreshTime);
		// The request is sent while refreshTime is set, and its refresh time is then changed to
		// defaultRefreshTime.
		request.send();
		request.setRefreshTime(AppConfig.defaultRefreshTime);
		// Any earlier queue is cancelled again before a fresh queue takes this request.
		StopSocket();
		socketTask = new RequestQueue();
		socketTask.add(request);
		m_bSocketed = false;
	}
	
	private ReportItem2[] responseData;
	private StockListRequest request;
	private RequestQueue socketTask;
	/**
	 * A response with no items only sets m_bSocketed and leaves the display unchanged.
	 */
	protected void onHttpResponse(StockListRequest req){
		if(req != null && req.getResult() != null) {
			m_bSocketed = true;
			StockListResponse msgData = (StockListResponse) req.getResult();
			responseData = msgData.getItems();
			if (responseData.length <= 0)
				return;
			boolean flag = false;
			ReportItem2[] data = responseData;
			Integer key = new Integer(msgData.getType());
			// flag ends true only when the stored group has the same type and the same length as
			// the new items and every getText() value matches. For example, 3 stored items against
			// 4 new ones clear flag, so the new items replace the old ones.
			if (itemGroups.isEmpty())
				itemGroups.put(key, data);
			else if (itemGroups.containsKey(key)) {
				// 所有已有栏目内容都与新数据相同时不刷新
				flag = true;
				int size = itemGroups.size();
				if (size > 0) {
					Iterator iter = itemGroups.keySet().iterator();
					compare:
					while (iter.hasNext()) {
						key = (Integer) iter.next();
						ReportItem2[] v = (ReportItem2[]) itemGroups.get(key);
						if (v != null) {
							for (int j = 0; j < v.length; j++) {
								if (v.length != data.length) {
									flag = false;
									break compare;
								}
								for (int i = 0; i < v.length; i++) {
									if (!v[i].getText().equals(
											data[i].getText())) {
										flag = false;
										break compare;
									}
								}
							}
						}
					}
				}
				if (!flag)
					itemGroups.put(new Integer(msgData.getType()), data);
			} else {
				// A different type replaces the stored content, so only the latest section is
				// kept.
				itemGroups.clear();
				itemGroups.put(key, data);
			}

			// 发送消息到UI线程显示
			if (!flag) {
				// Views are not changed here. Message 10003 is handed to messageHandler instead,
				// and it is sent only when the content changed.
				Message msg = new Message();
				msg.what = 10003;
				messageHandler.sendMessage(msg);
			}
		}
	}
	@Override
	public void StopSocket() {
		// Also cancels every request on this block's queue.
		super.StopSocket();
		if (socketTask != null) {
			socketTask.cancelAll();
		}
	}
	@Override
	public void OnDestroy() {
		// Cancels the pending requests so that no response arrives after the block is destroyed.
		super.OnDestroy();
		StopSocket();
	}
}
