/*
 * Shows one page-based table of rows in a pull-to-refresh list, with a title row and a load-more
 * footer, using the URL, type, page size and column titles held in a FeatureSpec. InitBlock builds
 * the views through initViews, which ends by calling SetContentView. RequestData and
 * requestFirstPage ask for page 0, and requestPage asks for the page stored in requestParams.
 * Replies come back through the three on... callbacks. A successful reply merges its rows into
 * pageData, moves the stored page forward and posts message 0 to the handler. Only one request is
 * tracked at a time, in currentRequest.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.TwoWayPullToRefreshLayout;
import cn.galvizo.ctrl.StockChooseAdapter;
import cn.galvizo.data.FeatureSpec;
import cn.galvizo.data.TableData;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestParams;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;

import java.util.List;

public class CBlockChooseStockFeature extends CBlock{

	protected Handler handler = new FeatureMessageHandler(this);
	protected TableData pageData = new TableData();
	protected ListView listView = null;
	protected LinearLayout titleLayout = null;
	private TwoWayPullToRefreshLayout refreshListView;
	
	protected FeatureSpec requestParams = new FeatureSpec();
	private TimedCacheResponse currentRequest = null;
	private ViewGroup footerView;
	
	private StockChooseAdapter listAdapter;
	
	/**
	 * url，url 地址
	 * page,当前页
	 * pageSize,页大小
	 */
	private void sendRequest(String url,int page,int pageSize,String type,int typeInt){
		// A null or empty URL sends nothing, so no callback fires and any progress state is left
		// as it was.
		if(url != null && url.length() > 0){
   			if(currentRequest != null){
   				currentRequest.cancel();
   			}
   			currentRequest = new TimedCacheResponse();
   			currentRequest.get(url);
   			RequestParams params = new RequestParams();
   			// A negative type id means the type goes out as a string. Otherwise the numeric id is
   			// sent. onStringRequestSuccess checks the same condition to choose how the reply is
   			// parsed.
   			if(typeInt < 0){
   				params.put("type", (Object) type);
   			}else{
   				params.put("type", Integer.valueOf(typeInt));
   			}
   			params.put("page", Integer.valueOf(page));
   			params.put("pageSize", Integer.valueOf(pageSize));
   			currentRequest.setParams(params);
   			// The callbacks are given as method names, so they must match the three public on...
   			// methods below.
   			currentRequest.setSuccessCallback(this, "onStringRequestSuccess");
   			currentRequest.setStartCallback(this, "onStringRequestStart");
   			currentRequest.setFailureCallback(this, "onStringRequestError");		
   			// currentRequest is kept so StopSocket can cancel the one request in flight; sending
   			// again cancels the earlier one before replacing it.
   			RequestQueue.getInstance().add(currentRequest);
   		}
	}
	
	public CBlockChooseStockFeature(Context context) {
		super(context);
	}
	
	public CBlockChooseStockFeature(Context context, AttributeSet attrs) {  
        super(context, attrs);
	}
	@Override
	public void InitBlock()
	{
		super.InitBlock();
		initViews();
	}
	
	@Override
	public void InitBlock(boolean bBlock)
	{
		super.InitBlock(bBlock);
		initViews();
		if(!bBlock){
			m_TitleView = (TextView)getViewById(R.id.sywg_choose_feature_title);
			ReSetTitle();
		}
	}
	
	@Override
	public boolean OnReSume(CBlock block)
	{
		if(super.OnReSume(block)){
			// The block passed in must be of this class or the cast throws. pageData and
			// requestParams are taken over by reference, so both blocks share the same objects.
			CBlockChooseStockFeature oldBlock = (CBlockChooseStockFeature)block;
			m_strBlockTitle = oldBlock.m_strBlockTitle;
			pageData = oldBlock.pageData;
			requestParams = oldBlock.requestParams;
			return true;
		}
		return false;
	}
	
	/**
	 * 填充标题
	 */
	@Override
	public void ReSetTitle()
	{
		SetTitleView(m_strBlockTitle);
	}
	
	@Override
	public void RequestData()
	{
		String url = requestParams.getUrl();
		int typeInt = requestParams.getTypeId();
		String type = requestParams.getType();
		sendRequest(url,0,requestParams.getPageSize(),type,typeInt);
	}
	
	/**
	 * 构建内容视图
	 */
	@Override
	public void SetContentView()
	{
		dismissPro(false);
		ReSetTitle();
		if ( titleLayout != null )
		{
			String[] tragets = requestParams==null?null:requestParams.getColumnTitles();
			if(tragets!=null){
				int length = tragets.length;
				
				
				ViewGroup column = (ViewGroup)titleLayout.findViewById(R.id.choose_stock_list_title_column4);
				if ( column != null )
				{
					// With fewer than four titles the fourth column is hidden. Otherwise it shows
					// title 3, with the data time beneath it. Columns 1 to 3 read indexes 0 to 2,
					// so a non-null title array needs at least three entries.
					if(length<4){
						column.setVisibility(View.GONE);
					}else{
						TextView text = (TextView)column.findViewById(R.id.choose_stock_list_title_column4_one);
						if(text !=null)
						{
							text.setTextColor(AppConfig.textColor);
							text.setTextSize(13);
							text.setText(tragets[3]);
						}
						text = (TextView)column.findViewById(R.id.choose_stock_list_title_column4_two);
						if(text !=null)
						{
							text.setTextColor(AppConfig.textColor);
							text.setTextSize(12);
							text.setText(pageData.getTime());
						}
					}
				}

				TextView text = (TextView)titleLayout.findViewById(R.id.choose_stock_list_title_column1);
				if(text !=null)
				{
					text.setTextColor(AppConfig.textColor);
					text.setTextSize(13);
					text.setText(tragets[0]);
				}
				text = (TextView)titleLayout.findViewById(R.id.choose_stock_list_title_column2);
				if(text !=null)
				{
					text.setTextColor(AppConfig.textColor);
					text.setTextSize(13);
					text.setText(tragets[1]);
				}
				text = (TextView)titleLayout.findViewById(R.id.choose_stock_list_title_column3);
				if(text !=null)
				{
					text.setTextColor(AppConfig.textColor);
					text.setTextSize(13);
					text.setText(tragets[2]);
				}		
			}
		}
		if ( listView != null )
		{
			if ( pageData != null )
			{
				if(footerView!=null){
					// The load-more click area is hidden once every row is loaded, for example 40
					// rows of a total of 40, and shown while rows remain, for example 20 of 40.
					if(pageData.getRowCount()>=pageData.getTotal()){
						footerView.findViewById(R.id.sywg_list_click).setVisibility(View.GONE);
					}else{
						footerView.findViewById(R.id.sywg_list_click).setVisibility(View.VISIBLE);
					}
				}
				// The adapter and the item listener keep the list object returned here.
				// notifyDataSetChanged further down shows later rows only if they are added to
				// that same list.
				if(listAdapter == null){//第一次初始化
					List list = pageData.getRows();
					listAdapter = new StockChooseAdapter(getContext(), list);
					listView.setAdapter(listAdapter);
		
					if (listView != null) {
						if (null != refreshListView) {
							refreshListView.setOnRefreshListener(new FeatureRefreshListener(this));
						}
						if(footerView == null){
							footerView = (ViewGroup) View.inflate(getContext(), R.layout.listview_footer_new, null);
							TextView askMoreText = (TextView) footerView.findViewById(R.id.ask_for_more);
							askMoreText.setTextColor(AppConfig.textColor);	
							View clickView = footerView.findViewById(R.id.sywg_list_click);
							if(clickView != null){
								clickView.setOnClickListener(new FeatureClickListener(this));
							}
							TextView bottomText = (TextView)footerView.findViewById(R.id.sywg_list_bottom);
							if(bottomText != null){
								bottomText.setTextColor(AppConfig.footerTextColor);
							}
						}
						// Removing the footer first keeps it from being attached twice.
						listView.removeFooterView(footerView);
						listView.addFooterView(footerView, null, true);
					}
					
					listView.setOnItemClickListener(new FeatureItemClickListener(this,list));	
					listView.setDivider(getResources().getDrawable(R.drawable.listview_divider));
				}

				listAdapter.notifyDataSetChanged();
				if (null != refreshListView) {
					refreshListView.onRefreshComplete();
					// The pull labels are set back to their first text after each refresh ends.
					refreshListView.setPullLabels(getResources().getString(
							R.string.pull_to_refresh_pull_headerlabel1),getResources().getString(
									R.string.pull_to_refresh_pull_footerlabel1));
				}
			}
		}
		
	}
	
	@Override
	protected boolean SetSubTitleBar()
	{
		return false;
	}
	
	@Override
	public void StopSocket()
	{
		super.StopSocket();

		if(currentRequest!=null){
			currentRequest.cancel();
			currentRequest = null;
		}
	}
	
	/**
	 * 请求数据
	 */
	protected final void requestPage(){
		String url = requestParams.getUrl();		
		int typeInt = requestParams.getTypeId();
		String type = requestParams.getType();
		// The page comes from the value onStringRequestSuccess stored, so this continues from the
		// rows already merged.
		int page = requestParams.getPage();
		sendRequest(url,page,requestParams.getPageSize(),type,typeInt);
	}
	
	/**
	 * 设置请求参数
	 */
	public final void setRequestParams(FeatureSpec param){
		// The reference is stored as given, and all the request methods read it. It must be set
		// before RequestData or requestPage runs.
		requestParams = param;
	}
	
	/**
	 * 请求第一页数据
	 */
	protected final void requestFirstPage(){
		String url = requestParams.getUrl();
		int page = 0;
		int typeInt = requestParams.getTypeId();
		String type = requestParams.getType();
		sendRequest(url,page,requestParams.getPageSize(),type,typeInt);	
	}
	
	/**
	 * 清除数据
	 */
	public final void clearData(){
		// The rows are cleared in place, so the adapter's list is emptied too when it is the same
		// object.
		if(pageData!=null && pageData.getRows()!=null){
			pageData.getRows().clear();
		}
	}
	
	// ////////////////////////////////////////// 通信回调方法 //////////////////////////////////////
	public void onStringRequestError(TimedCacheResponse response) {
		// A retry sleeps 500 ms on the calling thread, raises the retry count and queues the same
		// response object again.
		if (response != null && response.canRetry()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				
			}
			response.setRetryCount(response.getRetryCount() + 1);
			RequestQueue.getInstance().add(response);
		} else {
			// Once retries run out, the count goes back to 0, the dialog and refresh state are
			// closed and a short error toast is shown.
			response.setRetryCount(0);
			dialogDismiss();
			if (null != refreshListView)
				refreshListView.onRefreshComplete();
			Toast.makeText(getContext(), "请求数据错误！", Toast.LENGTH_SHORT).show();
		}
	}

	public void onStringRequestStart(TimedCacheResponse response) {
		// The progress dialog appears only on the first attempt, so retries do not show it again.
		if (response.getRetryCount() == 0) {
			if (m_progress == null) {
				InitProgressDialog();
			}
			if (m_strRequestInfo != null && m_progress != null ) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
				delayedClose(m_progress);
			}
		}
	}
	
	@Override
	public void onStringRequestSuccess(TimedCacheResponse response) {
		TableData data = null;
		if(requestParams.getTypeId() < 0)
		{
			data = TableData.parse(response,requestParams.getFieldKeys());
		}
		else
		{
			data = TableData.parse(response);
		}
		response.setRetryCount(0);
		pageData.mergeFrom(data);	
		
		// The next page is the number of pages needed to hold the rows already loaded, rounded up.
		// With 45 rows and a page size of 20, 45 / 20 = 2 with 5 left over, so the page becomes 3.
		// With 40 rows it becomes 2. When every row is loaded the page is left unchanged. The
		// pageSize > 0 check avoids dividing by zero.
		int totalRows = pageData.getRowCount();
		int totalCount = pageData.getTotal();
		if(totalRows < totalCount){
			int pageSize = requestParams.getPageSize();
			if(pageSize > 0){
				int scrollPage = totalRows / pageSize;
				if(totalRows % requestParams.getPageSize() != 0){
					scrollPage += 1;
				}
				requestParams.setPage(scrollPage);
			}
		}
		// Refreshing the views is handed to the handler as message 0 rather than done inside this
		// callback.
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);	
		
		dialogDismiss();
	}
	
	private void initViews()
	{
		setBackgroundResource(R.drawable.xuangu_bg_right);
		// The null checks let initViews run from either InitBlock overload without adding the
		// title row or the list twice.
		if(titleLayout == null){
			titleLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.cstock_choose_list_title, null);
			this.addView(titleLayout);	
		}
		ReSetTitle();	
		if(listView == null){
			// If getListView returns null, the refresh layout is not added and listView stays
			// null, so the next call builds it again.
			refreshListView = new TwoWayPullToRefreshLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);	
			refreshListView.setLayoutParams(params);
			refreshListView.setTextColor(AppConfig.textColor);
			refreshListView.setPullLabels(getResources().getString(
					R.string.pull_to_refresh_pull_headerlabel1),getResources().getString(
							R.string.pull_to_refresh_pull_footerlabel1));
			listView = (ListView) refreshListView.getListView();
			if(listView != null){
				// A transparent background and cache hint let the block's background resource show
				// through the list.
				listView.setBackgroundColor(0);
				listView.setCacheColorHint(0);
				this.addView(refreshListView);
			}
		}
		SetContentView();
	}
}
