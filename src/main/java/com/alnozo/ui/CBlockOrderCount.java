/*
 * Shows per-stock content in a WebView set up in onFinishInflate. RequestData loads urlPrefix
 * followed by the current stock code, so setUrlPrefix must run before RequestData. OnReSume
 * accepts only another block of this class and takes over that block's back block. onHttpResponse
 * copies fields from a UserInfoResponse into this block's counters and arrays.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;
import cn.galvizo.net.UserInfoRequest;
import cn.galvizo.net.UserInfoResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;

public class CBlockOrderCount extends VPicquoteBase {
	static int defaultLimit = AppConfig.defaultLimit;
	private String urlPrefix;
	
	private int orderCount = 0;
	private int tradeCount = 0;
	private long netAmount = 0;
	private long[] buyAmounts = new long[4];
	private int dataType = 0;
	private long totalVolume = 0;
	private long[] sellAmounts = new long[4];
	
	private String[] buyLabels = {"委","买","单", ""};
	private String[] sellLabels = {"委","卖","单", ""};
	private String[] sizeLabels = {"小单", "中单", "大单", "特大"};
	private int selectedIndex4 = 0;
	
	private RequestQueue requestManager;
	
	private float ratio = 0.0f;
	
	private int selectedTab = 0;				

	private Paint paint = new Paint();

	protected LinearLayout container = null;
	protected WebView webView = null;
	

	public CBlockOrderCount(Context context) {
		super(context);
	}

	public CBlockOrderCount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void InitBlock() {

	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

	@Override
	public boolean OnReSume(CBlock backBlock) {
		// The back block of the resumed block is copied, not the resumed block itself, so going
		// back skips over it.
		if (backBlock instanceof CBlockOrderCount && super.OnReSume(backBlock)) {
			m_blockBack = backBlock.m_blockBack;
			InitData();
			return true;
		}
		return false;
	}

	@Override
	public void RequestData() {
		int goodsId = GetGoods().code;
		if(this.webView != null){
			// The stock code is appended as decimal text, e.g. code 600000 gives urlPrefix
			// followed by "600000".
			String url = this.urlPrefix + goodsId;
			this.webView.loadUrl(url);
		}
	}
	@Override
	public void SetGoods(StockQuote stock) {
		this.goods = stock;
	}

	@Override
	public void StartSocket() {
	}

	@Override
	public void StopSocket() {
		// The queue is never created in this class, so the cancel step runs only if requestManager
		// is assigned elsewhere.
		super.StopSocket();
		if (requestManager != null) {
			requestManager.cancelAll();
		}
	}
	
	public final void reset() {
		this.m_blockBack = null;
	}
	
	public final void setUrlPrefix(String urlPrefixValue) {
		this.urlPrefix = urlPrefixValue;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The WebView comes from the inflated layout, so it can be looked up only from here on; if
		// the layout has no such view, RequestData loads nothing.
		if (this.webView == null) {
			this.webView = (WebView) this.findViewById(R.id.c_webView);
		}
		if (this.webView != null) {
			this.webView.getSettings().setCacheMode(AppConfig.webCacheMode);
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setBuiltInZoomControls(true);
			// DOM storage is enabled only on API level 7 and above, where the setting exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1){//2.1
				this.webView.getSettings().setDomStorageEnabled(true);
			}
			this.webView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
//获取Http协议响应
		protected void onHttpResponse(UserInfoRequest request){
			if(request == null ){
				return;
			}	
			UserInfoResponse response = (UserInfoResponse)request.getResult();		
			if(response == null){
				return;
			}
			
			// The response replaces goods and both amount arrays wholesale, not by copying into
			// the existing arrays.
			goods = response.getStock();
			buyAmounts = response.getHistory();
			sellAmounts = response.getTail();
			netAmount = response.getTimestamp();
			totalVolume = response.getTotal();
			tradeCount = response.getStatus();
			dataType = response.getLevel();
			
			
			Message msg = new Message();
			msg.what = 10001;
		}
}
