/*
 * Shows a scrollable, clickable list of grouped text entries for the current stock, or for some
 * stock types a grid column inside a sliding drawer. SetGoods sets goods and scrollCount, and
 * SetContentView later uses scrollCount to choose between the two layouts. RequestData calls
 * StartSocket, which cancels queued requests and sends a cached NoticeRequest whose success
 * callback is onHttpResponse. That callback stores the response items in items and posts message
 * 10004 to handler. SetContentView rebuilds contentLayout from items. prevGoods and nextGoods step
 * past codes that StockQuote.isOtcCode flags.
 */
package com.alnozo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.net.NoticeRequest;
import cn.galvizo.net.NoticeResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.data.BlockItem;
import cn.galvizo.data.StockQuote;
import cn.galvizo.data.TreeNode;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGridColumn;
import cn.galvizo.ui.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CBlockLenovo extends VPicquoteBase{

	private static final String TAG = CBlockLenovo.class.getSimpleName();
	protected static int contentPadding = 20;
	protected CBlockGridColumn gridColumn;
	public SlidingDrawer drawer;
	protected TextView handleView;
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;

	/**
	 * Raw vector of TreeNode groups that SetContentView renders; it stays null until items are
	 * assigned, and while it is null SetContentView only attaches listeners.
	 */
	protected Vector items;// 内容
	/**
	 * Latest vector taken from a response, kept even when onHttpResponse decides to keep the old
	 * items.
	 */
	protected Vector newItems;

	private NoticeRequest request;
	private RequestQueue requestManager;
	
	protected Handler handler = new LenovoHandler(this);
	
	public CBlockLenovo(Context context) {
		super(context);
		initViews();
	}

	public CBlockLenovo(Context context, AttributeSet attrs) {
		super(context, attrs);
	    initViews();
	}

	/**
	 * Both constructors call this. The null checks keep one scroll view holding one vertical
	 * content layout, padded on the left by contentPadding.
	 */
	private void initViews(){
		if(scrollView == null){
			scrollView = new ScrollView(getContext());
			LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT);
			scrollView.setLayoutParams(scrollLayoutParams);
			scrollView.setPadding(contentPadding,0,0,0);
			
		}
		
		if(contentLayout == null ){
			contentLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT);
			contentLayout.setLayoutParams(layoutParams);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			if(scrollView != null){
				scrollView.addView(contentLayout);
			}
		}
		this.addView(scrollView);
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
		SetContentView();
	    initTitleButtons();//前一只股票、后一只股票  
	}

	@Override
	public void OnDestroy() {
		// StopSocket cancels every queued request, so that no onHttpResponse callback reaches a
		// destroyed block.
		super.OnDestroy();
		StopSocket();
	}
	
	@Override
	public void ReSetTitle() {
		if(goods.name.length() !=0){
			String tail = goods.name;
			SetTitleView("板块联想"+"-"+tail);
		}
		else{
			PriceFormatter sq = new PriceFormatter(m_paint);
			sq.signFlag = 0;
			sq.marketType = goods.code;
			sq.prevClose = goods.prevClose;
			sq.type = -2;
			sq.value = goods.code;
			String tail = sq.formatText();
			SetTitleView("板块联想"+"-"+tail);
		}
	}

	@Override
	public void RequestData() {
		StartSocket();
	}

	@Override
	public void SetContentView() {
		gridColumn = (CBlockGridColumn)(getViewById(R.id.content));
		if(handleView == null){
			handleView = (TextView)getViewById(R.id.handle);
		}
		if(drawer == null){
			drawer = (SlidingDrawer) getViewById(R.id.slidingdrawer);
		}
		drawer.setOnDrawerOpenListener(new LenovoDrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new LenovoDrawerCloseListener(this));
		handleView.setOnClickListener(new LenovoDrawerToggleListener(this));
		
		// Before any data exists the method stops here, leaving the current rows in place.
		if((items == null) || (contentLayout == null)){
			return;
		}
		
		contentLayout.removeAllViews();
		// Rows are cleared first, so a block with no parent ends up empty until the next call.
		if(getParent() == null) return;// 确保父窗口已经存在

		Context content = getContext();
		int count =0;

		TreeNode blockItem = null;
		TextView title = null;
		TextView item = null;
		LinearLayout row = null;

		// Only these four scrollCount values, which SetGoods derives from StockQuote.typeOf, use
		// the grid column inside the drawer instead of the text list.
		if((scrollCount == 14)
				|| (scrollCount == 18)
				|| (scrollCount == 16)
				|| (scrollCount == 15)){

			CBlockGridColumn gridColumn = this.gridColumn;
			
			// The sort value is the negated type, e.g. scrollCount 16 gives sort -16 for the
			// single BlockItem.
			short mCurrentSort = (short)(-scrollCount);
			List titles = new ArrayList<>();
			titles.add(goods.name);
			List barInfos = new ArrayList<>();
			// This local list shadows the items field, and the field is not touched in this
			// branch.
			List items = new ArrayList<>();
			items.add(new BlockItem(goods.name, mCurrentSort, (short)0, (short)0));
			barInfos.add(items);
			
			
			gridColumn.bindSelected(m_blockBack, titles, barInfos, 0, 0);
			gridColumn.InitBlock();
			gridColumn.RequestData();
			
			drawer.setVisibility(View.VISIBLE);
			drawer.open();
			
			handleView.setText(goods.name);
		}
		else{
			count = items.size();
			// When the vector is empty a single placeholder is added. Its text stays empty until
			// onHttpResponse sets selectedFlag, so an unanswered request shows nothing.
			if(count==0) {
				item = new TextView(content);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				item.setTextColor(AppConfig.contentTextColor);
				String msg = "";
				if(selectedFlag) msg = "抱歉，没有相关资讯信息.";
				item.setText(msg);
				contentLayout.addView(item);
			}
			
			LinearLayout groupColumn = null;
			LinearLayout itemColumn = null;
			// In layout mode 1, two equal-weight columns sit side by side: nodes with id 14 go to
			// the right column and all others to the left. Any other mode stacks everything
			// vertically in contentLayout.
			if(CStock.instance.getLayoutMode() == 1){
				//双列
				groupColumn = new LinearLayout(content);
				LinearLayout.LayoutParams col1Params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				col1Params.weight = 1;
				groupColumn.setLayoutParams(col1Params);
				groupColumn.setOrientation(LinearLayout.VERTICAL);				
		
				//双列
				itemColumn = new LinearLayout(content);
				LinearLayout.LayoutParams col2Params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				col2Params.weight = 1;
				itemColumn.setLayoutParams(col2Params);
				itemColumn.setOrientation(LinearLayout.VERTICAL);

				contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			else{
				contentLayout.setOrientation(LinearLayout.VERTICAL);
			}
			
			for (int i = 0; i < count; i++) {
				blockItem = (TreeNode) items.elementAt(i);
				// Null entries in the vector are skipped, but they still use up an index, so the i
				// passed to click listeners keeps matching the vector position.
				if (blockItem == null) {
					continue;
				}

				TreeNode[] subItems = blockItem.children;
				String key = blockItem.text;
				short sign = blockItem.id;
				
				row = new LinearLayout(content);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(layoutParams);
				row.setOrientation(LinearLayout.HORIZONTAL);

				title = new TextView(content);

				layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				title.setLayoutParams(layoutParams);
				title.setTextSize(16);
				title.setTextColor(AppConfig.titleTextColor);
				
				// A group whose id is below Short.MAX_VALUE gets an underlined HTML title; an id
				// equal to Short.MAX_VALUE is shown as plain text.
				if(sign < Short.MAX_VALUE){
					String selectedStr = "<u style=\"border-bottom:4px solid #000;\">"+key+"</u>";
					title.setText(Html.fromHtml(selectedStr));	
				}				
				else{
					title.setText(key);
				}
				
				row.addView(title);
				title.setOnClickListener(new LenovoEmptyClickListener(this));
				
				//双列				
				if((groupColumn != null) && ((blockItem.id == 14) == false)){
					groupColumn.addView(row);
				}
				else if((itemColumn != null) && (blockItem.id == 14)){
					itemColumn.addView(row);
				}
				else{
					contentLayout.addView(row);
				}

				if (subItems != null) {
					int subCount = subItems.length;
					for (int j = 0; j < subCount; j++) {
						item = new TextView(content);
						layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						layoutParams.bottomMargin = 2;
						item.setLayoutParams(layoutParams);

						item.setTextSize(16);
						item.setTextColor(AppConfig.contentTextColor);
						item.setPadding(contentPadding,2,0,2);

						String selectedStr = "<font color=#d96919>■</font>"+"<u style=\"border-bottom:4px solid #000;\">"+subItems[j].text+"</u>";
						item.setText(Html.fromHtml(selectedStr));	
						// The listener receives the group index i and the child index j, e.g. (2,
						// 0) for the first child of the third group.
						item.setOnClickListener(new LenovoSelectClickListener(this, i, j));

						//双列
						if((groupColumn != null) && ((blockItem.id == 14) == false)){
							groupColumn.addView(item);
						}
						else if((itemColumn != null) && (blockItem.id == 14)){
							itemColumn.addView(item);
						}
						else{
							contentLayout.addView(item);
						}
					}
				}
			}	
			
			// Both columns exist only in layout mode 1, so they are added to contentLayout only
			// after the loop has filled them.
			if(groupColumn != null && itemColumn != null){
				contentLayout.addView(groupColumn);
				contentLayout.addView(itemColumn);
			}
			return;
		}
	}
	
	@Override
	public void SetGoods(StockQuote goods) {
		// scrollCount must be set here, before SetContentView runs, because it selects the grid or
		// the list branch.
		scrollCount = StockQuote.typeOf(goods.code);
		this.goods = goods;
	}

	@Override
	public void StartSocket() {
		// Stopping first cancels the queued earlier request, so an older response cannot overwrite
		// items for a newly selected stock.
		StopSocket();
		request = new NoticeRequest();
		NoticeResponse response = (NoticeResponse)request.getResult();	
		response.setStock(GetGoods());
				
		request.put(AppConfig.getServerUrl());
		// Responses are cached on disk under this class's simple name, shared by every instance.
		FileCacheStore store= new FileCacheStore(getContext(),TAG);
		request.setCache(store);
		request.setSuccessCallback(this, "onHttpResponse");
		request.setClientParams(AppConfig.getClientParams());
		request.setTimeout(AppConfig.requestTimeout);
		
		request.send();
		
		if(requestManager == null){
			requestManager = new RequestQueue();
		}
		
		requestManager.add(request);
		
		// Cleared until onHttpResponse sets it again, so the empty-list message is hidden while a
		// request is pending.
		selectedFlag = false;
	}

	@Override
	public void StopSocket() {
		super.StopSocket();
		// The queue is created lazily in StartSocket, so it is null if no request was ever sent.
		if(requestManager != null){
			requestManager.cancelAll();
		}
	}
		
	public final void bindBlock(CBlock backBlock) { 
		// The back block is stored before InitData runs.
		m_blockBack = backBlock;
		InitData();
	}
	
	protected void onHttpResponse(NoticeRequest request){
		if(request == null){
			return;
		}	
		
		NoticeResponse response = (NoticeResponse)request.getResult();		
		if(response == null){
			return;
		}
		
		// Set before the empty check, so even an empty response enables the placeholder message,
		// but items stays unchanged.
		selectedFlag = true;
	
		newItems = response.getItems();
		if(newItems.size() <= 0){
			return;
		}
		
		// 仅在内容有变化时替换
		Vector newDatas = newItems;		
		// The vector is replaced only when sizes differ or an element differs. E.g. three old and
		// three new nodes with only index 1 changed: the loop stops at i = 1 and swaps in
		// newDatas. Equal contents keep the old vector.
		if(items != null && items.size() == newDatas.size()){
			int length = items.size();
			for(int i=0; i<length; i++){
				TreeNode oldData = (TreeNode)items.get(i);
				TreeNode newData = (TreeNode)newDatas.get(i);
				if(oldData == null ? newData != null : !oldData.sameAs(newData)){
					items = newDatas;
					break;
				}
			}
		}else{
			items = newDatas;
		}

		// The message is posted whether or not items was replaced.
		Message msg = new Message();
		msg.what = 10004;
		handler.sendMessage(msg);
	}
	
	// 前一只股票
		@Override
		protected final StockQuote prevGoods() {
			// Repeated super calls move past OTC codes, but stop after m_nLinesPerPage extra
			// steps, so an OTC quote is returned when the limit is reached, e.g. after 10 steps
			// with m_nLinesPerPage 10.
			StockQuote temp = super.prevGoods();
			
			int count =0;
			while(StockQuote.isOtcCode(temp.code)){
				temp = super.prevGoods();
				count++;
				if(count >= m_nLinesPerPage) break;
			}
			
			return temp;
		}
		// 后一只股票
		@Override
		protected final StockQuote nextGoods(){
			// Same bounded skip as prevGoods, moving forward.
			StockQuote temp = super.nextGoods();
			
			int count =0;
			while(StockQuote.isOtcCode(temp.code)){
				temp = super.nextGoods();
				count++;
				if(count >= m_nLinesPerPage) break;
			}
			
			return temp;
		}
}
