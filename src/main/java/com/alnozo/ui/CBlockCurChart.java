/*
 * Loads chart data for the current stock through a queued market data request and draws it in a
 * child chart area found after inflation. StartSocket binds the start, success and failure
 * callbacks by method name. The start callback shows progress on the first attempt, and the
 * failure callback retries the same request after a pause until it can no longer retry. The
 * success callback posts message 10001 to handler2. SetContentView pulls the request's result into
 * the chart area, records the stock as recent and notifies the listener, while touch moves,
 * selection gestures and touch end are forwarded to the area.
 */
package com.alnozo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CTrlPicAreaAbstract;
import cn.galvizo.ctrl.CTrlPiccurArea;
import cn.galvizo.data.StockQuote;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.net.MarketDataRequest;
import cn.galvizo.net.MinuteData;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;

public class CBlockCurChart extends CBlockPic {
	protected boolean loading = false;
	protected byte phase = 0;
	protected CTrlPiccurArea curArea = null;
	public boolean enabled = true;
	protected MarketDataRequest chartRequest;
	private RequestQueue socketTask;
	protected Handler handler2 = new CurChartHandler(this);


	public CBlockCurChart(Context context) {
		super(context);
	}

	public CBlockCurChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
	}

	@Override
	protected void InitData() {
		super.InitData();
		// Resets phase after the base data reset.
		this.phase = 0;
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		StopSocket();
	}

	@Override
	protected boolean OnMouseDown(float x, float y) {
		if (y > touchDeltaX) {
			float deltaX = touchDeltaX;
			float lastY = touchLastY;
		}
		if (this.endIndex < 0) {
		}

		return false;
	}

	@Override
	public void RequestData() {
		StartSocket();
	}

	public void SetContentView() {
		// Both the chart area and a request must exist, so before the first StartSocket there is
		// nothing to draw.
		if ((curArea == null) || (chartRequest == null)) {
			return;
		}

		MinuteData data = (MinuteData) chartRequest.getResult();

		// The stock is added to the recent list even when the result is null.
		AppConfig.addRecent(goods.code, goods.name);

		if (data != null) {
			sampleValues = data.getPriceLevels();
			sampleTimes = data.getVolumeRange();

			curArea.setTimeAxis(currentSession);
			// The area gets the session time axis and the point count before the data, then the
			// axis width measured from the sample text.
			curArea.setPointCount(pageWidth);
			curArea.setChartData(data);
			curArea.setAxisWidth(getSampleTextWidth());

			curArea.invalidate();
			if (listener != null) {
				listener.onGoodsReady(data.getStock());
			}
		}
	}

	public void StartSocket() {
		StopSocket();
		StopSocket();

		StockQuote stock = GetGoods();
		// With no stock, or with code 0, no request is made and chartRequest keeps the previous
		// request.
		if ((stock == null) || (stock.code == 0)) {
			return;
		}

		chartRequest = new MarketDataRequest();
		MinuteData data = ((MinuteData) chartRequest.getResult());
		data.setStock(GetGoods());

		chartRequest.setFlags(AppConfig.getFlags());
		FileCacheStore cache = new FileCacheStore(
				getContext(), chartRequest.getClass().getSimpleName());
		chartRequest.setCache(cache);
		// Callbacks are found by these names, so the three public methods below must keep them.
		chartRequest.setStartCallback(this, "onHttpStart");
		chartRequest.setSuccessCallback(this, "onHttpResponse");
		chartRequest.setFailureCallback(this, "onHttpError");
		chartRequest.post(AppConfig.getServerUrl());
		// requestMode applies only to send(); defaultMode is restored right after.
		chartRequest.setFlags(AppConfig.requestMode);
		chartRequest.send();
		chartRequest.setFlags(AppConfig.defaultMode);

		// This queue is what StopSocket and the retry path cancel.
		socketTask = new RequestQueue();
		socketTask.add(chartRequest);
	}

	@Override
	public void StopSocket() {
		super.StopSocket();
		if (socketTask != null) {
			socketTask.cancelAll();
		}
	}

	/**
	 * There is no neighbouring-stock navigation here: forwardGoods does nothing, and nextGoods and
	 * prevGoods return null.
	 */
	@Override
	protected final void forwardGoods(StockQuote currentGoods) {
	}

	@Override
	public int getSelectedIndex() {
		// Returns -1 when the area has not been found.
		return curArea != null ? curArea.getSelectedIndex() : -1;
	}

	@Override
	protected final StockQuote nextGoods() {
		return null;
	}

	@Override
	protected final StockQuote prevGoods() {
		return null;
	}

	@Override
	public void onTouchEnd(MotionEvent ev) {
		if (curArea != null)
			curArea.clearSelection();
	}

	public final CTrlPicAreaAbstract getArea() {
		return curArea;
	}

	@Override
	public void onTouchMove(MotionEvent ev) {
		if (curArea != null)
			curArea.onTouchMove(ev);
	}

	protected void findSession() {
		// The area is looked up once after inflation, then given grid count 2, the session time
		// axis and the point count.
		if (curArea == null)
			curArea = (CTrlPiccurArea) findViewById(R.id.cur_chart_release_view);

		if (curArea != null) {
			curArea.setGridCount(2);
			curArea.setTimeAxis(currentSession);
			curArea.setPointCount(pageWidth);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findSession();
	}

	public boolean isSessionBased() {
		return true;
	}

	@Override
	public void onGestureEvent(MotionEvent e) {
		if (curArea != null) {
			curArea.onTouchSelect(e);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	/**
	 * A null request, or one that cannot retry, ends the attempt: the retry count is reset,
	 * dialogDismiss is called and a short toast is shown.
	 */
	public void onHttpError(MarketDataRequest httpRequest) {
		if ((httpRequest == null)
				|| (!httpRequest.canRetry())) {
			if (httpRequest != null)
				httpRequest.setRetryCount(0);
			dialogDismiss();
			Toast.makeText(getContext(), "请求数据错误！", 0).show();
			return;
		}

		try {
			// Sleeps 500 ms on the thread running this callback before retrying; an interrupt just
			// skips the wait.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
		}
		// The raised retry count keeps onHttpStart from showing progress again. The same request
		// is re-queued on a cleared queue.
		httpRequest.setRetryCount(httpRequest.getRetryCount() + 1);

		if (socketTask != null) {
			socketTask.cancelAll();
			socketTask.add(httpRequest);
		}
	}

	public void onHttpResponse(MarketDataRequest httpRequest) {
		 Message message=new Message();
		message.what =10001;
		handler2.sendMessage(message);
	}
	public void onHttpStart(MarketDataRequest httpRequest) {
		// Progress is shown only for the first attempt, not for retries.
		if ((httpRequest != null) && (httpRequest.getRetryCount() == 0))
			showProgress(m_strRequestInfo);
	}
}
