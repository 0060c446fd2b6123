/*
 * A historical bar-chart view that fetches bar data over the network and pushes the results into
 * its first child, a CTrlPichisArea. StartSocket builds a MinuteRequest sized from the screen
 * width and bar width, attaches a file cache and callbacks named by string, and queues it.
 * onHttpResponse hands the finished reply to the UI thread through uiHandler. SetContentView and
 * updateChart copy the reply's bars, price levels, volume levels, markers and legends into the
 * chart area. Zoom keys step the bar width and fetch again only when the bars get narrower than
 * before; touch hooks forward to the chart area's selection methods.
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
import cn.galvizo.ctrl.CTrlPichisArea;
import cn.galvizo.pad.CStock;
import cn.galvizo.ui.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CBlockPicHis extends CBlockPic {

	/**
	 * Parallel to periodCodes: label i (daily, weekly, monthly, then 5, 15, 30 and 60 minutes)
	 * pairs with code i.
	 */
	protected static String[] timeframeLabels = { "日线", "周线", "月线", "5分钟", "15分钟", "30分钟", "60分钟", };

	protected static byte[] periodCodes = { 0, 1, 2, 100, 101, 102, 103 };

	/**
	 * The current request. Its result is cast to KlineReply everywhere, so it must be set by
	 * StartSocket before SetContentView, updateChart or fillChartData run.
	 */
	cn.galvizo.net.MinuteRequest dataRequest;
	private cn.galvizo.net.queue.RequestQueue socketClient; // 套接字
	CTrlPichisArea chartArea = null;

	private cn.galvizo.data.Indicator dataConfig = new cn.galvizo.data.VolumeIndicator();
	protected byte dataType = 0;
	/**
	 * 对ui消息进行分发处理
	 */
	protected Handler uiHandler = new PicHisHandler(this);

	protected cn.galvizo.data.TrendType chartType = cn.galvizo.data.TrendType.TYPE_XIA;

	/**
	 * zoomLevel is the bar width, stepped by 2 between 2 and 10. lastZoomLevel holds the narrowest
	 * width fetched so far, which decides when changeZoom must fetch again.
	 */
	private int zoomLevel = 8;
	private int lastZoomLevel = 6;

	public CBlockPicHis(Context context) {
		super(context);
	}

	public CBlockPicHis(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Copies the stock, primary parameters, step, extra value, period and completeness flag from
	 * the reply into the chart. Price levels come from the first visible record's bid and ask
	 * counts, and fillChartData then builds the legends. postInvalidate schedules the redraw, so
	 * this also works off the UI thread.
	 */
	private void updateChart(float axisWidth) {
		if (chartArea == null) {
			bindChartArea();
		}
		if (chartArea != null) {
			goods = ((cn.galvizo.net.KlineReply) dataRequest.getResult()).getStock();
			chartArea.setIndicator(((cn.galvizo.net.KlineReply) dataRequest.getResult()).getPrimaryParams());
			chartArea.setPaintTextSize(13.0f);
			chartArea.setAxisWidth(axisWidth);
			Vector items = chartArea.getItems();
			chartArea.setItems(items);
			chartArea.initColors();
			int count = items == null ? 0 : items.size();
			int firstIndex = chartArea.getFirstIndex();
			int[] testArr = new int[2];
			// When firstIndex is past the last item, testArr stays {0, 0} and all five price
			// levels become 0.
			if (firstIndex < count) {
				testArr = new int[] { ((cn.galvizo.data.TradeRecord) items.get(firstIndex)).getBidCount(),
						((cn.galvizo.data.TradeRecord) items.get(firstIndex)).getAskCount() };
			}
			chartArea.setPriceRange(computePricePoints(testArr[0], testArr[1]));
			chartArea.setGridCount(3);
			chartArea.setMode(((cn.galvizo.net.KlineReply) dataRequest.getResult()).getStep());
			chartArea.setMinVolume(((cn.galvizo.net.KlineReply) dataRequest.getResult()).getExtra());
			chartArea.setIntervalType(((cn.galvizo.net.KlineReply) dataRequest.getResult()).getPeriod());
			chartArea.setShowCross(((cn.galvizo.net.KlineReply) dataRequest.getResult()).isComplete());
			chartArea
					.setFootnote(new String[] { "特色功能已过期，咨询400-000-0000", "过期" });
			pricePoints = computePricePoints(testArr[0], testArr[1]);
			if (null != pricePoints && null != chartArea) {
				long[] longPricePoints = new long[pricePoints.length];
				for (int i = 0; i < longPricePoints.length; i++) {
					longPricePoints[i] = pricePoints[i];
				}
				fillChartData(longPricePoints, chartArea);
			}
			chartArea.postInvalidate();
		}
	}

	/**
	 * Turns each price level into a coded item with id -1, using the formatter's text and color
	 * (format type 2, prevClose from the quote). These items become the chart's top row. The
	 * bottom legend is built from the reply's primary parameters at one bar index.
	 */
	final void fillChartData(long[] rightSteps, CTrlPicAreaAbstract chart) {
		// price numbers
		PriceFormatter pf = new PriceFormatter(this.paint);
		pf.signFlag = 13;
		pf.marketType = this.goods.code;
		pf.prevClose = this.goods.prevClose;
		pf.type = 2;

		int index = 0, count = rightSteps.length;

		ArrayList items = new ArrayList();
		while (index < count) {
			pf.value = rightSteps[index];
			items.add(new cn.galvizo.data.CodedItem(-1, pf.formatText(), pf.getColor()));

			index += 1;
		}
		if (chart != null) {
			chart.setTopRowItems(items);
		}

		if (chart != null) {
			chart.setTopRowItems(items);

			if (dataConfig != null) {
				cn.galvizo.net.KlineReply vr = (cn.galvizo.net.KlineReply) dataRequest.getResult();
				if (vr != null) {
					Vector vci = vr.getEntries();
					count = vci != null ? vci.size() : 0;
					// The bar index defaults to the last entry, or -1 when there are none. A valid
					// startIndex..endIndex range replaces it; for example, with 50 entries and
					// endIndex -1, index 49 is used.
					index = count - 1;
					if (this.endIndex >= this.startIndex && this.endIndex < count) {
						index = this.endIndex;
					}
					dataConfig.setDataSource(goods);

					chart.setBottomRowItems(vr.getPrimaryParams().buildLegend(
							(short) 2, index));
					if (chart instanceof CTrlPichisArea) {
						((CTrlPichisArea) chart).setIntervalType(vr.getPeriod());
					}
				}
			}
		}
	}

	private void bindChartArea() {
		chartArea = (CTrlPichisArea) getChildAt(0);
	}

	@Override
	public final void onGestureEvent(MotionEvent ev) {
		if (chartArea != null) {
			chartArea.selectAt(ev);
		}
	}

	@Override
	public final void onTouchEnd(MotionEvent ev) {
		if (chartArea != null) {
			chartArea.clearSelect(ev);
		}
	}

	/**
	 * Zoom in steps the bar width 2→4→6→8→10 and zoom out reverses it; at either end the width
	 * stays the same. The chart is relaid out right away.
	 */
	public final void changeZoom(int keyCode) {
		// Holds the width from before this key press so that a change can be detected below.
		int axisWidth = this.zoomLevel;
		if (keyCode == AppConfig.KEY_ZOOM_IN) {
			if (this.zoomLevel == 2)
				this.zoomLevel = 4;
			else if (this.zoomLevel == 4)
				this.zoomLevel = 6;
			else if (this.zoomLevel == 6)
				this.zoomLevel = 8;
			else if (this.zoomLevel == 8)
				this.zoomLevel = 10;
		} else if (keyCode == AppConfig.KEY_ZOOM_OUT) {
			if (this.zoomLevel == 10)
				this.zoomLevel = 8;
			else if (this.zoomLevel == 8)
				this.zoomLevel = 6;
			else if (this.zoomLevel == 6)
				this.zoomLevel = 4;
			else if (this.zoomLevel == 4)
				this.zoomLevel = 2;
		}

		if (chartArea != null) {
			chartArea.setBarWidth((float) this.zoomLevel);
			updateChart(getSampleTextWidth());
		}

		// A new fetch happens only when the width changed and is narrower than any fetched before.
		// For example, starting at 8 with lastZoomLevel 6, zooming out to 6 does not fetch, but
		// going on to 4 fetches and sets lastZoomLevel to 4.
		if (this.zoomLevel != axisWidth && this.lastZoomLevel > this.zoomLevel) {
			this.lastZoomLevel = this.zoomLevel;
			this.loadStatus = 0;
			this.selectedFlag = false;
			RequestData();
		}
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		StopSocket();
	}

	@Override
	public void RequestData() {
		// 建立网络连接
		StartSocket();
	}

	public final void setDataConfig(cn.galvizo.data.Indicator config) {
		this.dataConfig = config;
	}

	public final cn.galvizo.data.TrendType getChartType() {
		return chartType;
	}

	public final void setChartType(cn.galvizo.data.TrendType type) {
		this.chartType = type;
	}

	public final CTrlPicAreaAbstract getChartArea() {
		return chartArea;
	}

	/**
	 * Needs chartArea bound and dataRequest set; it does nothing while the reply is null.
	 */
	@Override
	public void SetContentView() {
		cn.galvizo.net.KlineReply vr = (cn.galvizo.net.KlineReply) dataRequest.getResult();
		if (vr != null) {
			chartArea.setOverlay(dataConfig);
			AppConfig.addRecent(goods.code, goods.name);
			Vector vci = vr.getEntries();

			chartArea.setItems(vci);
			chartArea.initColors();
			int count = vci == null ? 0 : vci.size();
			int firstIndex = chartArea.getFirstIndex();
			int[] testArr = new int[2];
			if (firstIndex < count) {
				testArr = new int[] { ((cn.galvizo.data.TradeRecord) vci.get(firstIndex)).getBidCount(),
						((cn.galvizo.data.TradeRecord) vci.get(firstIndex)).getAskCount() };
			}
			chartArea.setQuote(vr.getStock());
			chartArea.setPriceRange(computePricePoints(testArr[0], testArr[1]));
			// axis
			pricePoints = computePricePoints(testArr[0], testArr[1]);
			if (null != pricePoints && null != chartArea) {
				long[] longPricePoints = new long[pricePoints.length];
				for (int i = 0; i < longPricePoints.length; i++) {
					longPricePoints[i] = pricePoints[i];
				}
			}

			// The order of open and high depends on dataConfig.isValid(). The first value becomes
			// fixedMin and the second fixedMax, and with extraSpace 0 fixedMin stays unchanged.
			long[] volumePoints = new long[2];
			if (firstIndex < count) {
				if (!dataConfig.isValid()) {
					volumePoints = new long[] { ((cn.galvizo.data.TradeRecord) vci.get(firstIndex)).getOpen(),
							((cn.galvizo.data.TradeRecord) vci.get(firstIndex)).getHigh() };
				} else {
					volumePoints = new long[] { ((cn.galvizo.data.TradeRecord) vci.get(firstIndex)).getHigh(),
							((cn.galvizo.data.TradeRecord) vci.get(firstIndex)).getOpen() };
				}
			}

			long fixedMin = volumePoints[0], fixedMax = volumePoints[1];
			float extraSpace = 0.0F;
			long valueRange = fixedMin - fixedMax;
			fixedMin = (long) (fixedMin + valueRange * extraSpace);
			// The middle level is the truncated mean; for example, 200 and 100 give levels 200,
			// 150, 100.
			long fixedCommon = (fixedMin + fixedMax) / 2;

			long[] volumePoints1 = new long[3];
			volumePoints1[0] = fixedMin;
			volumePoints1[1] = fixedCommon;
			volumePoints1[2] = fixedMax;
			chartArea.setIndexData(volumePoints1);

			// Three marker labels are formatted with the indicator's period as the format type,
			// and all use the same volume color resource.
			PriceFormatter pf = new PriceFormatter(null);
			pf.marketType = vr.getStock().code;
			pf.type = dataConfig.getPeriod();
			pf.value = volumePoints1[0];
			List items = new ArrayList();
			items.add(new cn.galvizo.data.CodedItem(0, pf.formatText(), getResources()
					.getColor(cn.galvizo.pad.main.R.color.volumn)));
			pf.value = volumePoints1[1];
			items.add(new cn.galvizo.data.CodedItem(0, pf.formatText(), getResources()
					.getColor(cn.galvizo.pad.main.R.color.volumn)));
			pf.value = volumePoints1[2];
			items.add(new cn.galvizo.data.CodedItem(0, pf.formatText(), getResources()
					.getColor(cn.galvizo.pad.main.R.color.volumn)));
			chartArea.setMarkers(items);

			// indicators
			chartArea.setIndicatorColors(vr.getLevels());
			updateChart(getSampleTextWidth());
			if (null != listener) {
				listener.onGoodsReady(vr.getStock());
			}
			cn.galvizo.data.ListenerBroadcaster seh2 = new cn.galvizo.data.ListenerBroadcaster(null);
			seh2.addListener(new PicHisIndexListener(this));
			chartArea.setDataSource(seh2);
		}
	}

	/**
	 * Binding after inflation makes sure the child chart area exists before any other method uses
	 * chartArea.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindChartArea();
	}

	@Override
	protected final int[] computePricePoints(int lastPrice, int prevClose) {
		int[] values = new int[5];
		values[0] = lastPrice;
		values[1] = (3 * lastPrice + prevClose) / 4;
		values[2] = (lastPrice + prevClose) / 2;
		values[3] = (3 * prevClose + lastPrice) / 4;
		values[4] = prevClose;
		return values;
	}

	@Override
	public final boolean isSelectionActive() {
		return chartArea != null ? chartArea.isSelecting() : false;
	}

	@Override
	public final int getSelectedIndex() {
		return chartArea != null ? chartArea.getSelectedIndex() : -1;
	}

	public final void setDataType(byte newType) {
		this.dataType = newType;
	}

	@Override
	public final void onTouchMove(MotionEvent ev) {
		if (chartArea != null) {
			chartArea.touchSelect(ev);
		}
	}

	@Override
	public final void onTouchDown(MotionEvent ev) {
		if (chartArea != null) {
			chartArea.extendSelection(ev);
		}
	}

	/**
	 * Does nothing unless the current quote has a non-zero code. The bar count asked for is 100
	 * when no width is known; otherwise it is the wider of the current and previous widths divided
	 * by the bar width, so 1200 pixels at width 8 asks for 150. getBarWidth is called only when a
	 * width is known.
	 */
	@Override
	public void StartSocket() {
		StopSocket();
		cn.galvizo.data.StockQuote pItem = GetGoods();
		if (null != pItem && pItem.code != 0) {

			Context context = getContext();

			int pixelWidth = 0;
			if (context instanceof CStock) {
				int currWidth = ((CStock) context).getCurrentWidth();
				int preWidth = ((CStock) context).getPreviousWidth();

				pixelWidth = currWidth > preWidth ? currWidth : preWidth;
			}

			dataRequest = new cn.galvizo.net.MinuteRequest(dataConfig, dataConfig.getTypeId(),
					(short) ((pixelWidth == 0) ? 100 : pixelWidth / chartArea.getBarWidth()));

			cn.galvizo.net.KlineReply priceHistory = (cn.galvizo.net.KlineReply) dataRequest.getResult();
			priceHistory.setStock(GetGoods());
			priceHistory.setPeriod(dataType);
			dataRequest.setType(this.chartType);

			// The flags are set more than once: preFlag is in effect while writeTo runs, and
			// postFlag replaces it afterward.
			dataRequest.setFlags(244);

			cn.galvizo.cache.FileCacheStore fileCacheStore = new cn.galvizo.cache.FileCacheStore(getContext(),
					this.dataRequest.getClass().getSimpleName());
			this.dataRequest.setCache(fileCacheStore);
			// These method names match the public methods below that take a MinuteRequest, so keep
			// them in step when renaming those methods.
			this.dataRequest.setStartCallback(this, "onHttpStart");
			this.dataRequest.setFailureCallback(this, "onHttpError");
			this.dataRequest.setSuccessCallback(this, "onHttpResponse");
			dataRequest.setUrl(AppConfig.getServerUrl());
			dataRequest.setFlags(AppConfig.preFlag);
			dataRequest.writeTo();
			dataRequest.setFlags(AppConfig.postFlag);

			// 建立套接字
			StopSocket();
			socketClient = new cn.galvizo.net.queue.RequestQueue();
			socketClient.add(dataRequest);
		}
	}

	/**
	 * 停止接收套接字数据
	 */
	@Override
	public void StopSocket() {
		super.StopSocket();
		if (socketClient != null) {
			socketClient.cancelAll();
		}
	}

	public void onHttpError(cn.galvizo.net.MinuteRequest request) {
		// While retries remain, waits 500 ms on the calling thread, increments the retry count and
		// puts dataRequest back on a cleared queue. Otherwise it resets the count, closes the
		// progress dialog and shows an error toast.
		if (request != null && request.canRetry()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {

			}
			request.setRetryCount(request.getRetryCount() + 1);
			if (socketClient != null) {
				socketClient.cancelAll();
				socketClient.add(dataRequest);
			}
		} else {
			request.setRetryCount(0);
			dialogDismiss();
			Toast.makeText(getContext(), "请求数据错误！", Toast.LENGTH_SHORT).show();

		}
	}

	public void onHttpResponse(cn.galvizo.net.MinuteRequest request) {
		// Copies the reply's entries into the request, then posts message 10001 so that the chart
		// is updated on the thread that owns uiHandler.
		dataRequest.setItems(((cn.galvizo.net.KlineReply) dataRequest.getResult()).getEntries());
		Message msg = new Message();
		msg.what = 10001;
		uiHandler.sendMessage(msg);
	}

	public void onHttpStart(cn.galvizo.net.MinuteRequest request) {
		// The progress dialog opens only on the first attempt, not on retries.
		if (null != request && request.getRetryCount() == 0) {
			showProgress(m_strRequestInfo);
		}
	}

	@Override
	protected final void refresh() {
		return;
	}
}
