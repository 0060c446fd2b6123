/*
 * Shows a scrollable vertical list of article titles for the current stock and opens a popup with
 * one article's detail. StartSocket builds a request that carries the stock, server URL, a file
 * cache, a user token and a success callback, sends it, and places it in a fresh RequestQueue.
 * onHttpResponse compares the returned articles with those stored in itemsByType, keyed by type.
 * If they differ, it replaces the stored articles and posts a message to the handler.
 * SetContentView turns the stored arrays into one TextView per article, and showBlockInfo builds a
 * single PopupWindow around a CBlockInfoText and reuses it on later calls.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.Article;
import cn.galvizo.data.StockQuote;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.net.KlineRequest;
import cn.galvizo.net.KlineResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.ui.CBlockInfoText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CBlockInfoTitle extends VPicquoteBase {
	static final String TAG = CBlockInfoTitle.class.getSimpleName();

	/**
	 * Both SetGoods overloads put this back to -1, and cacheType back to 1, when the stock code
	 * changes.
	 */
	protected int cacheKey = -1;

	protected byte cacheType = 1;

	protected float itemSpacing = 0;

	/**
	 * Static, so every instance shares it; it is the scroll view's left padding in pixels.
	 */
	protected static int leftPadding = 15;

	protected ScrollView scrollView = null;

	protected LinearLayout contentLayout = null;

	/**
	 * Raw map from an Integer type key to an Article array. After any store from onHttpResponse it
	 * holds exactly one entry, because a change clears the map before the put.
	 */
	protected HashMap itemsByType = new HashMap();

	/**
	 * If the map yields no items, this keeps the previous array and SetContentView draws it again.
	 */
	private Article[] currentItems = null;

	protected CBlockInfoText infoView = null;

	public CBlockInfoTitle(Context context) {
		super(context);
		// Both constructors run the same three steps, so a change to one should be made in the
		// other.
		itemSpacing = getResources().getDimension(
				cn.galvizo.pad.main.R.dimen.goods_jbm_space);
		this.setFocusable(true);
		this.initLayout();
	}

	public CBlockInfoTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemSpacing = getResources().getDimension(
				cn.galvizo.pad.main.R.dimen.goods_jbm_space);
		this.setFocusable(true);
		this.initLayout();
	}

	private void initLayout() {
		setOrientation(VERTICAL);

		LayoutParams linearParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearParams.topMargin = 0;
		linearParams.bottomMargin = 10;
		// The null checks build the scroll view and its inner layout only once; contentLayout is
		// the only child of the scroll view.
		if (scrollView == null) {
			scrollView = new ScrollView(getContext());
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			scrollView.setLayoutParams(layoutParams);
			scrollView.setPadding(leftPadding, 0, 0, 0);
		}
		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			contentLayout.setLayoutParams(layoutParams);
			contentLayout.setOrientation(VERTICAL);
			if (scrollView != null) {
				scrollView.addView(contentLayout);
			}
		}
		this.addView(scrollView);
	}

	/**
	 * 默认每次都刷新数据。
	 */
	@Override
	public void InitBlock() {
		InitBlock(true);
	}

	/**
	 * 
	 * @param refresh
	 *            true,时刷新数据
	 */
	@Override
	public void InitBlock(boolean refresh) {
		// With refresh false the base initialisation is skipped, but the rows are still rebuilt
		// from the stored data.
		if (refresh) {
			super.InitBlock();
		}
		SetContentView();
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// Cancels this panel's queue after the base teardown, so a pending response no longer
		// arrives through this queue.
		StopSocket();
	}

	@Override
	public void RequestData() {
		// StartSocket stops any earlier request first, so calling this repeatedly leaves one live
		// queue.
		StartSocket();
	}

	@Override
	public void SetContentView() {
		if (itemsByType == null || contentLayout == null) {
			return;
		}

		// Rows follow HashMap key order, which is undefined; with the single stored entry they
		// follow that array's order.
		Iterator iter = itemsByType.keySet().iterator();
		Vector itemList = new Vector();
		Article[] items = null;
		while (iter.hasNext()) {
			Integer key = (Integer) iter.next();
			items = (Article[]) itemsByType.get(key);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					itemList.addElement(items[i]);
				}
			}
		}

		// For example, a map of {3 -> [a, b]} gives size 2, a currentItems of [a, b] and two rows.
		int size = itemList.size();
		if (size > 0) {
			currentItems = new Article[size];
			for (int i = 0; i < size; i++) {
				currentItems[i] = (Article) itemList.elementAt(i);
			}
		}
		if (currentItems != null) {
			int itemCnt = currentItems.length;
			// Old rows are removed first so repeated calls do not stack duplicates.
			contentLayout.removeAllViews();
			for (int i = 0; i < itemCnt; i++) {
				final int index = i;
				final Article[] finaemItems = currentItems;
				final TextView textView = new TextView(getContext());
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams.bottomMargin = 5;
				textView.setLayoutParams(layoutParams);
				textView.setTextSize(AppConfig.infoTextSize);
				textView.setTextColor(getResources().getColor(
						cn.galvizo.pad.main.R.color.gg_mx_text_light));
				// The row shows the article's content field, and its listener gets the whole array
				// and the row index.
				textView.setText(finaemItems[index].content);

				textView.setOnClickListener(new InfoTitleClickListener(this,
						finaemItems, index, ""));
				contentLayout.addView(textView);
			}
		} else {
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
		}

	}

	@Override
	public void SetGoods(int goodscode) {
		// 更换stock时，重置请求参数
		if (goodscode != this.goods.code) {
			cacheKey = -1;
			cacheType = 1;
		}
		super.SetGoods(goodscode);
	}

	@Override
	public void SetGoods(StockQuote goods) {
		// Unlike the int overload, this one does not call the base class; it only assigns the
		// field.
		if (goods.code != this.goods.code) {
			// 切换股票时，重置请求参数
			cacheKey = -1;
			cacheType = 1;
		}
		this.goods = goods;
	}

	private KlineRequest request;

	private Article[] responseItems;

	private RequestQueue socketManager;

	@Override
	public void StartSocket() {
		// Cancels the previous queue before the request field is replaced.
		StopSocket();
		request = new KlineRequest();

		((KlineResponse) request.getResult()).setStock(GetGoods());

		request.put(AppConfig.getServerUrl());

		// The cache is named after the request class, so every instance uses the same store name.
		FileCacheStore cache = new FileCacheStore(getContext(),
				request.getClass().getSimpleName());
		request.setCache(cache);
		// The string names onHttpResponse below; keep the two in step if either is renamed.
		request.setSuccessCallback(this, "onHttpResponse");
		request.setUserToken(AppConfig.getUserToken());

		// The first send uses firstRefreshTime, and later refreshes use refreshInterval, which is
		// why the second setter comes after send().
		request.setRefreshTime(AppConfig.firstRefreshTime);
		request.send();
		request.setRefreshTime(AppConfig.refreshInterval);

		// Called a second time so that anything started during send() is also cancelled before
		// the new queue is made.
		StopSocket();

		socketManager = new RequestQueue();
		socketManager.add(request);
	}

	@Override
	public void StopSocket() {
		super.StopSocket();
		if (socketManager != null) {
			socketManager.cancelAll();
		}
	}

	protected Handler handler = new InfoTitleHandler(this);

    PopupWindow popupWindow;

    public final void showBlockInfo(View v, Article[] items, int position,
			String title) {
		// Callers must also pass a position inside items, since items[position] is read without a
		// check.
		if (items == null)
			return;

        // The popup and its content are built once and reused. Later calls pass their items,
        // position and title to the content, refresh the data and show it again.
        boolean reused = popupWindow != null;
        if (infoView == null){
            infoView = new CBlockInfoText(getContext());
        }
        infoView.setItems(null, items, position, title);
        infoView.m_goods = goods;

        infoView.titleText = items[position].content;
        infoView.infoItem = items[position];
        infoView.InitData();
        if (reused) {
            infoView.m_bSocketed = false;
        }
        infoView.InitBlock(false);
        if(popupWindow == null){
            View contentView = infoView;

            // If the content has a close button, clicking it dismisses the popup through the
            // listener.
            ImageView close = (ImageView) contentView
                    .findViewById(cn.galvizo.pad.main.R.id.btn_close);
            if (close != null) {
                close.setOnClickListener(new InfoTitlePopupDismissListener(this));
            }
            // The size is 60% of the screen width and 75% of its height; a 1280x800 screen gives
            // 768x600.
            popupWindow = new PopupWindow(contentView,
                    getActivity().getScreenWidth() * 6 / 10,
                    getActivity().getScreenHeight() * 15 / 20);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable lets touches outside the popup and the back key dismiss it on
            // older PopupWindow behaviour.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Data is requested on every call, so reused content loads the newly chosen article.
        infoView.RequestData();
        // showAtLocation runs only when the popup is hidden, so a visible popup just refreshes in
        // place.
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	protected void onHttpResponse(KlineRequest request) {
		if (request == null || request.getResult() == null) {
			return;
		}
		KlineResponse response = (KlineResponse) request.getResult();
		responseItems = response.getKlines();

		// An empty result leaves the stored articles and the rows as they are.
		if (responseItems.length <= 0) {
			return;
		}
		Article[] netItems = responseItems;
		Integer newTypeKey = new Integer(response.getKlineType());
		boolean isItemsSame = false;
		// The do/while(false) acts as a block that break can leave early.
		do {
			// The first response is stored at once and marked changed, so it gets drawn.
			if (itemsByType.isEmpty() == true) {
				// 未有存储
				isItemsSame = false;
				itemsByType.put(newTypeKey, netItems);
				break;
			}
			// 存储的股票数据不为空
			if (itemsByType.size() <= 0) {
				isItemsSame = true;
				break;
			}
			// Each stored array is compared by length, then by title in order. Stored [A, B]
			// against new [A, C] fails at t = 1, and against [A, B, C] it fails on length. Only
			// titles count; a new type key with the same titles leaves the map unchanged.
			Iterator iter = itemsByType.keySet().iterator();
			Object key = null;
			Article[] items = null;
			isItemsSame = true;
			while (iter.hasNext()) {
				key = iter.next();
				items = (Article[]) itemsByType.get(key);
				// Null arrays are skipped and do not count as a difference.
				if (items == null) {
					continue;
				}
				// 检查数据项是否有变化
				for (int i = 0; i < items.length; i++) {
					if (items.length != netItems.length) {
						isItemsSame = false;
						break;
					}
					for (int t = 0; t < items.length; t++) {
						isItemsSame = items[t].getTitle().equals(
								netItems[t].getTitle());
						if (isItemsSame == false) {
							break;
						}
					}
					if (isItemsSame == false) {
						break;
					}
				}

				if (isItemsSame == false) {
					break;
				}
			}
		} while (false);

		// Only a change posts message 10002 to the handler, so the redraw runs on the UI thread.
		// On a change the stored items are replaced with the new ones.
		if (isItemsSame == false) {
			// Clearing before the put keeps one entry, so SetContentView draws only the latest
			// articles.
			itemsByType.clear();
			itemsByType.put(newTypeKey, netItems);
			Message msg = new Message();
			msg.what = 10002;
			handler.sendMessage(msg);
		}

	}

}
