/*
 * Runs the stock diagnosis screen: `openForGoods` or `openForGoodsList` checks the code, stops
 * other sockets, switches to this block and calls `showGoods`. `showGoods` resets the three tab
 * blocks and sends an HTTP quote request and a notice request. It then starts a socket request
 * whose first reply, with `requestType` 0, fills `diagInfo`. `SetContentView` then calls
 * `prepareRequest`, which sends the current tab's own request; later replies are handed to that
 * tab's block. Every result or failure is posted to `handler` as a message code rather than
 * applied on the network thread.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CGridTitleBar;
import cn.galvizo.ctrl.CTrlPichisArea;
import cn.galvizo.data.DiagnosisInfo;
import cn.galvizo.data.StockQuote;
import cn.galvizo.data.VolumeIndicator;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.net.KlineReply;
import cn.galvizo.net.KlineRequest2;
import cn.galvizo.net.NoticeRequest;
import cn.galvizo.net.NoticeResponse;
import cn.galvizo.net.PacketParser;
import cn.galvizo.net.MinuteRequest;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * block for customize stock diagnosis
 * 
 */
public class CBlockDiagnosis extends CBlock {
	
	/**
	 * Notice request for the shown quote; its items land in `lenovoList` and are posted as message
	 * 5.
	 */
	private NoticeRequest lenovoRequest;

	/**
	 * Receives the codes posted by this block: 0 data ok, 1 minute chart, 2 day chart, 3 week
	 * chart, 4 quote header, 5 notice items, 6 failure.
	 */
	protected Handler handler = new DiagHandler(this);
	
	/**
	 * Tab captions appended by `InitData`; `InitBlock` builds the title bar from them only when
	 * there is more than one.
	 */
	protected List titles = null;
	protected CGridTitleBar titleBar = null;

	// ui
	protected ViewFlipper cstockFlipper = null;
	/**
	 * Child index equals `tabIndex`, as `setTab` shows.
	 */
	protected ViewFlipper diagFlipper = null;
	protected EditText diagEdit = null;
	protected ImageView homeButton = null;
	protected ImageView leftArrow = null;
	protected ImageView rightArrow = null;

	protected CBlockDiagPriceArea priceArea = null;

	protected CBlockDiagIntegrated integratedBlock = null;
	protected CBlockDiagTendency tendencyBlock = null;
	protected CBlockDiagTexture textureBlock = null;

	/**
	 * Filled only from a reply read while `requestType` is 0; read back through `getStockField`.
	 */
	protected DiagnosisInfo diagInfo = null;
	/**
	 * Written by `WriteData` and counted by `GetDataLength`; `showGoods` resets it to "" and
	 * `prepareRequest` sets it from the current tab.
	 */
	protected String requestParam = "";
	/**
	 * Zero asks for the overall diagnosis; other values come from `prepareRequest` and route
	 * replies to the tab blocks.
	 */
	protected int requestType = 0;

	/**
	 * While 0, `RequestData` sends nothing and `GetDataLength` reports 0 bytes.
	 */
	protected int dataState = 0; // 0 nodata, 1 loading data
	
	/**
	 * Selects which tab block builds the next request and which one parses its reply.
	 */
	protected int tabIndex = 0;
	
	/**
	 * Copied from `goodsIndex` each time `showGoods` runs.
	 */
	public int lastIndex = 0;
	
	public int goodsIndex = 0;
	public StockQuote[] goodsList = null;
	
	public CBlockDiagnosis(Context context) {
		super(context);
	}

	public CBlockDiagnosis(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the same unsupported-code alert that the open methods show.
	 */
	public static void showUnsupportedTip(Context context) {
		showAlert(context,"该股票不能体检\r\n只有 A股 股票才能体检");
	}
	
	/**
	 * The context must be an `Activity`; the cast throws `ClassCastException` otherwise.
	 */
	public static void hideKeyboard (Context context,View view)
	{
		InputMethodManager imm = (InputMethodManager) ((Activity)context).getSystemService(Activity.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(view.getWindowToken(),0);
	}
	
	
	/**
	 * A null quote does nothing, and an unsupported code only shows an alert. Otherwise the home
	 * socket and the current block's socket are stopped before switching. No back block is set,
	 * and the arrows are hidden because there is no list to step through.
	 */
	public static void openForGoods(Context context, StockQuote goods) {
		if (goods == null) {
			return;
		}
		
		if (!isSupportedCode(goods.code)) {
			showAlert(context,"该股票不能体检\r\n只有 A股 股票才能体检");
			return;
		}
		stopHomeSocket();
		if (BlockManager.instance != null
				&& BlockManager.instance.currentBlock != null)
			BlockManager.instance.currentBlock.StopSocket();

		// The cast assumes the layout inflates a `CBlockDiagnosis` into `c_block`.
		CBlockDiagnosis diag = (CBlockDiagnosis) SwitchBlock(
				R.layout.cstock_diagnosis, R.id.c_block);
		diag.setBackBlock(null);
		AddBlock(diag);
		diag.leftArrow.setVisibility(View.INVISIBLE);
		diag.rightArrow.setVisibility(View.INVISIBLE);
		
		diag.showGoods(goods);

	}
	
	/**
	 * Modal notice with a single confirm button; the caller's context must be able to show a
	 * dialog.
	 */
	private static void showAlert (Context context,String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle ("温馨提示")
		       .setMessage (msg)
		       .setPositiveButton ("确定",new DialogOkListener())
		       .show ()
		       ;

	}
	
	/**
	 * `currentIndex` must lie inside `goods`, and that entry must be non-null, or indexing or
	 * reading `.code` throws.
	 */
	public static void openForGoodsList(Context context,
			StockQuote[] goods, int currentIndex) {
		if (goods == null)
			return;


		if (!isSupportedCode(goods[currentIndex].code)) {
			showAlert(context,"该股票不能体检\r\n只有 A股 股票才能体检");
			return;
		}
		stopHomeSocket();
		if (BlockManager.instance != null
				&& BlockManager.instance.currentBlock != null)
			BlockManager.instance.currentBlock.StopSocket();

		CBlockDiagnosis diag = (CBlockDiagnosis) SwitchBlock(
				R.layout.cstock_diagnosis, R.id.c_block);
		// Uses whatever `BlockManager` reports as current after `SwitchBlock` as the back target.
		diag.setBackBlock(BlockManager.instance.currentBlock);
		AddBlock(diag);
		diag.leftArrow.setVisibility(View.VISIBLE);
		diag.rightArrow.setVisibility(View.VISIBLE);
		diag.goodsList = goods;
		diag.goodsIndex = currentIndex;
		// The list and index are stored before `showGoods`, so `lastIndex` picks up
		// `currentIndex`.
		diag.showGoods(diag.goodsList[currentIndex]);

	}

	private RequestQueue dayChartLoader;
	RequestQueue tendChartLoader;
	/**
	 * Order matters here: `m_goods` is set first, then the tab blocks are reset, then `dataState`
	 * is raised. Only then are the quote and notice requests sent and the socket request started.
	 */
	private void showGoods(StockQuote goods)
	{
		m_goods = goods;
		lastIndex = goodsIndex;
		if (integratedBlock != null)
			integratedBlock.createData();
		
		if (tendencyBlock != null)
			tendencyBlock.initData();
		
		if (textureBlock != null)
			textureBlock.initData();
		
		// for requesting, dataState must be 1
		dataState = 1;
		cstockFlipper.setDisplayedChild(1);
		
		priceArea.bindButtons();
		
		
		
		// Cancels any quote request still queued from a previously shown quote before the queue is
		// replaced.
		clearQuote5();
		quote5Request = new KlineRequest2();
		((PacketParser) quote5Request.getResult()).setHeader(GetGoods());
		quote5Request.setClientParams(AppConfig.getClientParams());
		FileCacheStore fileCacheStore = new FileCacheStore(getContext(), quote5Request.getClass().getSimpleName());
		quote5Request.setCache(fileCacheStore);
		quote5Request.setSuccessCallback(this, "onStockQuote5Response");
		quote5Request.put(AppConfig.getServerUrl());
		// The request is sent with `sendFlag`, then reset to `defaultFlag` and kept in a queue so
		// a later `clearQuote5` can cancel it.
		quote5Request.setFlags(AppConfig.sendFlag);
		quote5Request.send();

		
		quote5Request.setFlags(AppConfig.defaultFlag);

		quote5Loader = new RequestQueue();
		quote5Loader.add(quote5Request);
		
			lenovoRequest = new NoticeRequest();
			NoticeResponse rsp = (NoticeResponse)lenovoRequest.getResult();
			rsp.setStock(GetGoods());
			lenovoRequest.setClientParams(AppConfig.getClientParams());
			lenovoRequest.setSuccessCallback(this, "onLenovoHttpResponse");
			lenovoRequest.put(AppConfig.getServerUrl());
			lenovoRequest.setFlags(AppConfig.sendFlag);

			lenovoRequest.send();

		
			lenovoRequest.setFlags(AppConfig.defaultFlag);

			// Runs after the new notice request is sent but before `lenovoLoader` is replaced, so
			// it cancels only the previous quote's queue.
			clearLenovo();
			lenovoLoader = new RequestQueue();
			lenovoLoader.add(lenovoRequest);

			// Resetting to type 0 makes the next socket reply be parsed as the overall diagnosis
			// rather than tab data.
			requestParam = "";
			requestType = 0;
		
		RequestData();
	}

	/**
	 * Besides the back target, this clears `dataState` and re-runs `InitData`, so it must come
	 * before `showGoods` raises the state.
	 */
	private void setBackBlock(CBlock blockBack) {
		m_blockBack = blockBack;
		dataState = 0;
		InitData();
	}

	// loads the picture chart of goods id 1 for the tendency page
	static void loadPicChart(CBlockDiagnosis diagnosis) {
		CTrlPichisArea area = (CTrlPichisArea) diagnosis.getViewById(R.id.tend_pic_chart);
		StockQuote goods = new StockQuote();
		goods.code = 1;
		diagnosis.weekChartRequest = diagnosis.createHttpRequest(goods, (byte) 0,
				(short) ((float) area.getWidth() / 3));
		diagnosis.clearTendChart();
		diagnosis.tendChartLoader = new RequestQueue();
		diagnosis.tendChartLoader.add(diagnosis.weekChartRequest);
	}

	// ===========================CDefBlock Methods===========================

	// only codes of the A-share ranges can be diagnosed
	public static boolean isSupportedCode(int goodsId){
		// Integer division keeps the digits above the last five, e.g. 600519 gives 6 and is
		// accepted while 300750 gives 3 and is not. Codes that `isSpecialCode` flags are rejected
		// even inside the ranges.
		int query=goodsId / 100000;
		return (query==6||query==10||query==13)&&(!StockQuote.isSpecialCode(goodsId));
	}

	/**
	 * Three 4-byte ints plus the encoded `requestParam`, matching exactly what `WriteData` writes;
	 * the two must change together.
	 */
	@Override
	public int GetDataLength() {
		if (dataState == 1) {
			return 4 + 4 + 4 + AppConfig.byteLength(requestParam);
			
		} else {
			return 0;
		}
	}

	@Override
	public short GetDataType() {
		// Identifies this block's socket request type.
		return 3501;
	}

	/**
	 * Each view is looked up and given listeners once, guarded by null, so repeated calls add no
	 * duplicate listeners.
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();

		// init ui
		if (cstockFlipper == null)
			cstockFlipper = (ViewFlipper) getViewById(R.id.vf_cstock_diagnosis);

		if (diagEdit == null)
			diagEdit = (EditText) getViewById(R.id.diag_edt);

		if (homeButton == null) {
			homeButton = (ImageView) getViewById(R.id.iv_diag_home_btn);
			homeButton.setOnClickListener(new HomeClickListener(this));
		}

		if (leftArrow == null) {
			leftArrow = (ImageView) getViewById(R.id.iv_diag_left_arrow);
			leftArrow.setOnClickListener(new LeftArrowClickListener(this));
		}

		if (rightArrow == null) {
			rightArrow = (ImageView) getViewById(R.id.iv_diag_rigt_arrow);
			rightArrow.setOnClickListener(new RightArrowClickListener(this));
		}
		
		if (priceArea == null) {
			priceArea = (CBlockDiagPriceArea) getViewById(R.id.diag_pricearea);
			priceArea.setDiagnosis(this);
		}
		
		if (titleBar == null)
			titleBar = (CGridTitleBar) getViewById(R.id.cstock_gridtitle1);
		
		if (diagFlipper == null) 
			diagFlipper = (ViewFlipper) getViewById(R.id.diag_viewFlipper);
		
		if (integratedBlock == null) {
			integratedBlock = (CBlockDiagIntegrated)getViewById(R.id.integrated);
			integratedBlock.setDiagnosis(this);
		}

		if (tendencyBlock == null) {
			tendencyBlock = (CBlockDiagTendency)getViewById(R.id.techtendency);
			tendencyBlock.setDiagnosis(this);
		}
		
		if (textureBlock == null) {
			textureBlock = (CBlockDiagTexture)getViewById(R.id.texture);
			textureBlock.setDiagnosis(this);
		}
		
		// The title bar is cleared and rebuilt on every call; the first and last captions get the
		// corner styles.
		if (titles != null && titleBar != null) {
			titleBar.clearItems();
			titleBar.setRowCount(1);
			titleBar.setColumnCount(6);
			
			TextView titleToFocus = null;
			
			List lst = titles;
			int size = lst.size();

			// "综评|技术走势|"
			if (size > 1) {
				for (int i = 0; i < size; i++) {
					TextView title ;
					if (i == 0)
						 title = createOneSubTitle(Html.fromHtml((String) ""
								+ titles.get(i)), R.attr.subtitle_style_topleft);
					else if (i == size - 1) {
						 title = createOneSubTitle(Html.fromHtml((String) ""
								+ titles.get(i)), R.attr.subtitle_style_topright);
					}
					else {
						 title = createOneSubTitle(Html.fromHtml((String) ""
								+ titles.get(i)), R.attr.subtitle_style_normal);
					}
					title.setTextColor(AppConfig.subTitleColor);

					title.setOnClickListener(new DiagnosisTabClickListener(this,i));
					titleBar.addItem(title);

					// `performClick` runs the tab's click listener for the saved `tabIndex`, so
					// that tab becomes active as well as highlighted.
					if (i == tabIndex) {
						title.performClick();
						titleToFocus = title;
					}
				}
				titleBar.layoutItems();

				if (titleToFocus != null) {
					titleBar.selectItem((View) titleToFocus);
				}
			}
		}
	}

	/**
	 * Each call appends the three captions and resets to the first tab, whose caption becomes the
	 * view title.
	 */
	@Override
	public void InitData() {
		super.InitData();

		if (titles == null)
			titles = new ArrayList();
		titles.add("综评");
		titles.add("技术走势");
		titles.add("基本质地");
		tabIndex = 0;
		SetTitleView( (String)titles.get( tabIndex));
		
	}

	/**
	 * Key events go to the edit box when one exists, otherwise to the search box.
	 */
	@Override
	public void OnSearchKeyDown(int keyCode, KeyEvent event) {
		if (m_ymEditBox != null)
			OnYmEditBoxKeyEvent(m_ymEditBox, keyCode, event); // 响应键盘操作
		else
			OnYmEditBoxKeyEvent(m_ymSearchBox, keyCode, event); // 响应键盘操作
	}

	
	/**
	 * The reply is an error int and a skipped int; on success another skipped int follows, then a
	 * string. The method always returns true and reports the outcome only through `handler`.
	 */
	@Override
	public boolean ReadData(DataInputStream is, NetworkThread context) {

		Message msg = new Message();

		try {
			int error = is.readInt();
			is.readInt();
			new StringBuilder(String.valueOf(this.toString())).append(
			"error=").append(error).toString();
			if (error == 0) {
				is.readInt();
				String strData = AppConfig.readString(is);
				new StringBuilder(String.valueOf(this.toString())).append(
				"strData=").append(strData).toString();
				// Field order is score, summary, trend, capital, valuation, industry, industry
				// comment, finance, growth and conclusion.
				if (requestType == 0)
				{
					if (diagInfo == null)
						diagInfo = new DiagnosisInfo();
					if (strData != null) {
						String[] strDatas = strData.split(",");
						if (strDatas.length > 0) {
							// Indexes 1 to 9 are read without a length check, so a reply with
							// fewer than ten comma-separated fields throws
							// ArrayIndexOutOfBoundsException. A non-numeric first field throws
							// NumberFormatException. Both are caught below and reported as an
							// error reply.
							diagInfo.score = Integer.parseInt(strDatas[0]);
							diagInfo.summary = strDatas[1];
							diagInfo.trendComment = strDatas[2];
							diagInfo.capitalComment = strDatas[3];
							diagInfo.valuationComment = strDatas[4];
							diagInfo.industry = strDatas[5];
							diagInfo.industryComment = strDatas[6];
							diagInfo.financeComment = strDatas[7];
							diagInfo.growthComment = strDatas[8];
							diagInfo.conclusion = strDatas[9];
						}
					}
				} else {
					// A failed `loadData` on tab 0 posts its own failure and returns before the
					// success message is built.
					switch (tabIndex) {
					case 0:
						if (!integratedBlock.loadData(strData)) {
							handler.sendEmptyMessage(6);
							return true;
						}
						break;
					case 1:
						// 技术走势
						tendencyBlock.parseData(strData);
						break;
					case 2:
						// 基本质地
						textureBlock.parseData(strData);
						break;
					}
					
				}

				msg.what = 0;
			} else {
				msg.what = 6;
			}

		} catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			msg.what = 6;
		}
		// Posts 0 on success or 6 on an error code or a caught exception.
		handler.sendMessage(msg);

		return true;
	}

	@Override
	public void RequestData() {
		if (dataState != 0)
			super.RequestData();
	}

	/**
	 * After the overall diagnosis, `prepareRequest` switches to the current tab's request and
	 * sends it. Later replies go to that tab block's own `SetContentView`.
	 */
	@Override
	public void SetContentView() {
		if (requestType == 0){
			prepareRequest();
			}
		else {
			switch (tabIndex) {
			case 0:
				integratedBlock.SetContentView();
				break;
			case 1:
				tendencyBlock.SetContentView();
				break;
			case 2:
				textureBlock.SetContentView();
				break;
			}
		}
	}

	/**
	 * Writes the quote code, `requestType`, a zero int and `requestParam`, the layout
	 * `GetDataLength` counts. An `IOException` is only printed.
	 */
	@Override
	public void WriteData(DataOutputStream os) {
		try {
			new StringBuilder(String.valueOf(this.toString())).append(
			"@@@@@WriteData").toString();
			os.writeInt(GetGoods().code);
			os.writeInt(requestType);
			os.writeInt(0);
			AppConfig.writeString(os, requestParam);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Found by name through `setSuccessCallback`, so renaming it breaks delivery. When the reply
	 * carries a header it replaces `m_goods`, and message 4 is posted either way.
	 */
	protected void onStockQuote5Response(KlineRequest2 request) {
		new StringBuilder(String.valueOf(this.toString())).append(
			"onStockQuote5Response").toString();
		if (request != null) {
			StockQuote resHeader = ((PacketParser) request
					.getResult()).getHeader();
			if (resHeader != null){
				m_goods = resHeader;
			}
		}

		Message msg = new Message();
		msg.what = 4;
		handler.sendMessage(msg);
		
	}

	/**
	 * Also bound by name; message 5 is posted only when at least one item came back.
	 */
	protected void onLenovoHttpResponse(NoticeRequest request) {
		if (request != null && request.getResult() != null) {
			NoticeResponse rsp = (NoticeResponse)request.getResult();
			lenovoList = rsp.getItems();
			if (lenovoList.size() > 0){
				Message msg = new Message();
				msg.what = 5;
				handler.sendMessage(msg);
			}
		}

	}
	private RequestQueue quote5Loader;
	private KlineRequest2 quote5Request;
	private RequestQueue lenovoLoader;
	protected Vector lenovoList;
	public final void showNetworkError() {
		showAlert(getContext(), "网络连接失败");
    }

    public final void setTextureContent(String tag)
    {
    	if (textureBlock != null)
    		textureBlock.setIndustryType(tag);
    }
    
    protected final void refreshPrice()
    {
    	priceArea.bindPrice(GetGoods());
    }
    
    /**
     * `tag` must be a valid child index of `diagFlipper`, 0 to 2 for the three tabs.
     */
    public final void setTab(int tag)
    {
    	tabIndex = tag ;
    	diagFlipper.setDisplayedChild(tag);
    }

	/**
	 * Tags 0 to 6 map to the text fields, e.g. 4 returns `financeComment`. Score and industry are
	 * never returned, and an unknown tag or missing `diagInfo` gives "".
	 */
	public final String getStockField(int tag) {
		String ret = "";
		if (diagInfo != null)
			switch (tag) {
			case 0:
				ret = diagInfo.summary;
				break;
			case 1:
				ret = diagInfo.trendComment;
				break;
			case 2:
				ret = diagInfo.capitalComment;
				break;
			case 3:
				ret = diagInfo.valuationComment;
				break;
			case 4:
				ret = diagInfo.financeComment;
				break;
			case 5:
				ret = diagInfo.growthComment;
				break;
			case 6:
				ret = diagInfo.conclusion;
				break; 
			}
		return ret;
	}

	protected final void refreshLenovo() {
		priceArea.bindBlockPrice(lenovoList);
	}
	
	
	 /**
	  * These are compared in `onHttpResponse` to decide which chart a reply belongs to.
	  */
	 private MinuteRequest minuteChartRequest;
	 private MinuteRequest dayChartRequest;
	 MinuteRequest weekChartRequest;
	 private RequestQueue minuteChartLoader;

	 public final void setMinuteChartData()
	 {
		 tendencyBlock.setLongChart( (KlineReply)minuteChartRequest.getResult() );
	 }
	 
	 public final void setDayChartData()
	 {
		 tendencyBlock.setDayChart( (KlineReply)dayChartRequest.getResult() );
	 }

	 /**
	  * Reads both the day and the week reply, so both requests must have been created.
	  */
	 public final void setWeekChartData()
	 {
		 tendencyBlock.setPicChart(
					(KlineReply)dayChartRequest.getResult(),
					(KlineReply)weekChartRequest.getResult());

	 }
	 /**
	  * Tab 0 sends `remark` with `version` as the type, and tab 1 sends `remark` with `days`. For
	  * tab 2, states 9 and 10 map to type 2, 11 maps to type 1, and any other state is used as is,
	  * e.g. state 11 sends type 1.
	  */
	 public final void prepareRequest()
	 {
		 switch( tabIndex)
		 {
		 case 0:
			 {
				 requestParam = integratedBlock.remark;
				 requestType = integratedBlock.version;
				 break;
			 }
		 case 1:
		 {
			 requestParam = tendencyBlock.remark;
			 requestType = tendencyBlock.days;
			 break;
		 }
		 case 2:
			 {
				 requestParam = textureBlock.requestTag;


				 int state = textureBlock.state;
				switch( state)
				{
					case 9:
					{
						requestType = 2;
						RequestData();
						return;
					}
					case 10:
					{
						
						requestType = 2;
						RequestData();
						return;
					}
				
					case 11:
					{
						requestType = 1;
						RequestData();
						return;
					}
					
				}
				
				 requestType = textureBlock.state;
				 RequestData();
				 return;
			 }
		 }
		 
		 // Reached by tabs 0 and 1, and by any other `tabIndex` with the parameters left
		 // unchanged.
		 RequestData();
	 }
	 
	public final void	clearTendChart()
	{
		if (tendChartLoader != null)
			tendChartLoader.cancelAll();
		
	}
	 /**
	  * Nothing is requested without a quote or with code 0. The minute chart asks for 24*6 = 144
	  * entries, and the day chart for a third of `tend_day_chart`'s width.
	  */
	 public final void loadChartData() {
		 StockQuote goods = GetGoods();
		 if (goods == null || goods.code == 0) return;
		 
		 minuteChartRequest = createHttpRequest(GetGoods(),(byte)1,(short)(24*6));
		 clearMinuteChart();
		 minuteChartLoader = new RequestQueue();
		 minuteChartLoader.add(minuteChartRequest);
		
		 CTrlPichisArea area = (CTrlPichisArea) getViewById(R.id.tend_day_chart);

		 dayChartRequest= createHttpRequest(GetGoods(),(byte)0,
				 (short)((float)area.getWidth()/3));
		 clearDayChart();
		 dayChartLoader = new RequestQueue();
		 dayChartLoader.add(dayChartRequest);
		

	
	 }

	 public final void clearMinuteChart()
		{
			if (minuteChartLoader != null)
				minuteChartLoader.cancelAll();
			
		}
		
	 public final void clearDayChart()
		{
			if (dayChartLoader != null)
				dayChartLoader.cancelAll();
			
		}
	 public final void clearQuote5()
		{
			if (quote5Loader != null)
				quote5Loader.cancelAll();
			
		}
	 public final void clearLenovo()
		{
			if (lenovoLoader != null)
				lenovoLoader.cancelAll();
			
		}
	 /**
	  * Entries are copied into the request before the message is posted. A request matching none
	  * of the three keeps `Message`'s default `what` of 0.
	  */
	 public void onHttpResponse(MinuteRequest request) {
		new StringBuilder(String.valueOf(this.toString())).append(
			"onHttpResponse").toString();
		request.setItems( ((KlineReply) request.getResult()).getEntries());
			Message msg = new Message();
	    	if (request.equals(minuteChartRequest))
	    		msg.what = 1;
	    	else if (request.equals(dayChartRequest))
	    		msg.what = 2;
	    	else if (request.equals(weekChartRequest))
	    		msg.what = 3;
	    	
			handler.sendMessage(msg);
	}
	


	/**
	 * `picType` becomes the reply's period, 1 for the minute chart and 0 for day charts. The
	 * request is written with `sendFlag`, then reset to `defaultFlag`, and its reply goes to
	 * `onHttpResponse`.
	 */
	private MinuteRequest createHttpRequest(StockQuote goods,byte picType,
			short reqLen
			) {

		VolumeIndicator ind = new VolumeIndicator();

		MinuteRequest request = new MinuteRequest(ind, (byte) 2, reqLen
				);
		KlineReply reply = (KlineReply) request.getResult();
		reply.setStock(goods);
		reply.setPeriod(picType);
		request.setSuccessCallback(this, "onHttpResponse");
		request.put(AppConfig.getServerUrl());
		request.setFlags(AppConfig.sendFlag);
		request.writeTo();
		request.setFlags(AppConfig.defaultFlag);
		return request;

	}
}
