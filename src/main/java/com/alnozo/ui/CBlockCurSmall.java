/*
 * Displays a small minute chart with a quote header that ignores touch input. SetContentView takes
 * the MinuteData result of chartRequest and copies its stock, price levels and volume range into
 * the inherited goods, sampleValues and sampleTimes fields. It then feeds that data to the chart
 * area and fills the name, price, change and change-percentage views. findSession binds the chart
 * area and sets its grid, time axis and point count. measureTextWidth sizes the price axis from
 * the same goods and sampleValues fields.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CTrlPiccurArea;
import cn.galvizo.net.MarketDataRequest;
import cn.galvizo.net.MinuteData;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.PriceFormatter;

public class CBlockCurSmall extends CBlockCurChart {

	public CBlockCurSmall(Context context) {
		super(context);
	}

	public CBlockCurSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Estimates the price-axis label width. It measures szMax at text size 13 and divides by its
	 * length to get an average character width. It then multiplies the character count of each
	 * formatted sample by that width, keeps the largest, and never returns less than the caption
	 * string's width. Example: if "8899" measures 32 px, the average is 8 px, so a six-character
	 * label such as "12.345" is estimated at 48 px.
	 */
	@Override
	protected final float measureTextWidth(String szMax) {
		// An empty or null argument falls back to a four-digit sample, so the average character
		// width can still be computed without dividing by zero.
		if (szMax == null || szMax.length() == 0) {
			szMax = "8899";
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextSize(paint, 13.0F);

		float fMaxWidth = paint.measureText(szMax);
		float fCharWidth = fMaxWidth / szMax.length();

		String resStr = "资金";
		float fResStringWidth = paint.measureText(resStr);

		PriceFormatter pf = new PriceFormatter(paint);
		pf.marketType = goods.code;
		pf.type = 2;
		float fMTopWidth = fMaxWidth;
		// Reads the first five entries of sampleValues, so sampleValues must hold at least five
		// values before this runs.
		for (int i = 0; i < 5; i++) {
			pf.value = sampleValues[i];
			szMax = pf.formatText();
			// Label width is estimated from the character count rather than measured, so the
			// estimate assumes every character is about as wide as the reference average.
			float buf = szMax.length() * fCharWidth;
			if (fMTopWidth < buf) {
				fMTopWidth = buf;
			}
		}
		if (fMTopWidth > fResStringWidth) {
			fResStringWidth = fMTopWidth;
		}

		return fResStringWidth;
	}

	@Override
	protected final void refresh() {
	}

	/**
	 * Keeps an already bound curArea, otherwise takes the first of the two layout ids that
	 * resolves. It then applies a three-line grid, the current session's time axis and a point
	 * count equal to pageWidth.
	 */
	@Override
	protected final void findSession() {
		if (curArea == null) {
			curArea = (CTrlPiccurArea) findViewById(R.id.cur_chart_release_view);
		}
		if (curArea == null) {
			curArea = (CTrlPiccurArea) findViewById(R.id.cur_chart_release_view_2);
		}
		// 设置其它画图参数
		if (curArea != null) {
			curArea.setGridCount(3);
			curArea.setTimeAxis(currentSession);
			curArea.setPointCount(pageWidth);
		}
	}

	/**
	 * Touch and gesture input are ignored here and in the two handlers below, which makes the
	 * small chart display-only.
	 */
	@Override
	public final void onGestureEvent(MotionEvent event) {
	}

	@Override
	public final void onTouchMove(MotionEvent event) {
	}

	@Override
	public final void onTouchEnd(MotionEvent event) {
	}

	/**
	 * Returns -1 in every state, matching the empty touch handlers, so no data point is reported
	 * as selected.
	 */
	@Override
	public final int getSelectedIndex() {
		return -1;
	}

	@Override
	public final boolean isSessionBased() {
		return true;

	}

	/**
	 * The listener goes on the chart area rather than on this block. curArea must already be
	 * bound, as findSession does.
	 */
	public final void setChartClickListener(View.OnClickListener onClickListener) {
		curArea.setOnClickListener(onClickListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	protected Handler uiHandler = new CurSmallHandler(this);

	private TextView nameView;
	private TextView priceView;
	private TextView priceChangeView;
	private TextView changePercentView;

	@Override
	public void onHttpResponse(MarketDataRequest rqst) {
		super.onHttpResponse(rqst);
	}

	/**
	 * The header is filled from goods even when the response is null, showing whatever stock goods
	 * held before.
	 */
	@Override
	public void SetContentView() {
		if (curArea != null) {
			MinuteData minData = (MinuteData) this.chartRequest
					.getResult();
			if (minData != null) {
				goods = minData.getStock();
				sampleValues = minData.getPriceLevels();
				sampleTimes = minData.getVolumeRange();

				// The time axis is set twice: first from currentSession, then from getTimeAxis()
				// once data and axis width are in place. The second value is the one left on the
				// area.
				curArea.setTimeAxis(currentSession);
				curArea.setPointCount(pageWidth);
				curArea.setChartData(minData);
				// Runs after goods and sampleValues have been replaced, and measureTextWidth reads
				// both.
				curArea.setAxisWidth(getSampleTextWidth());
				curArea.setTimeAxis(getTimeAxis());// 绘制横轴
				curArea.invalidate();
			}
		}

		if (this != null) {
			// Header views are looked up on every call. A layout lacking one of these ids leaves
			// that field null, and its text is skipped below.
			nameView = (TextView) findViewById(R.id.goods_name);
			priceView = (TextView) findViewById(R.id.goods_price);
			priceChangeView = (TextView) findViewById(R.id.goods_price_zd);
			changePercentView = (TextView) findViewById(R.id.goods_price_zdf);
		}

		if (goods != null) {
			PriceFormatter pf = new PriceFormatter(paint);
			pf.marketType = goods.code;

			pf.prevClose = goods.prevClose;
			pf.type = 2;
			pf.value = goods.lastPrice;
			String sText = pf.formatText();
			if (priceView != null) {
				priceView.setText(sText);
				priceView.setTextColor(pf.getColor());
			}

			// The change is 0 when either price is 0, so a missing price shows no change instead
			// of the full price. Only a positive change gets a '+' prefix.
			pf.type = 41;
			pf.value = (goods.lastPrice == 0 || goods.prevClose == 0) ? 0
					: goods.lastPrice - goods.prevClose;
			sText = pf.formatText();
			if (pf.value > 0) {
				sText = "+" + sText;
			}
			if (priceChangeView != null) {
				priceChangeView.setText(sText);
				priceChangeView.setTextColor(pf.getColor());
			}

			// 涨跌幅，单位万分之一，四舍五入
			pf.type = 42;
			// Rounds half away from zero: it computes in hundred-thousandths, adds or subtracts 5,
			// and divides by 10, all in long arithmetic before the int cast. Example: prevClose
			// 3000 and lastPrice 3002 give 200000 / 3000 = 66, plus 5 is 71, divided by 10 is 7. A
			// fall to 2998 gives -66, minus 5 is -71, so -7.
			if (pf.prevClose > 0 && goods.lastPrice != 0) {
				if ((goods.lastPrice - pf.prevClose) > 0) {
					pf.value = (int) ((goods.lastPrice - goods.prevClose)
							* 100000L / goods.prevClose + 5L) / 10;
				} else {
					if ((goods.lastPrice - pf.prevClose) < 0) {
						pf.value = (int) ((goods.lastPrice - goods.prevClose)
								* 100000L / goods.prevClose - 5L) / 10;
					} else {
						pf.value = (int) (10000L * (goods.lastPrice - goods.prevClose) / goods.prevClose);
					}
				}
			} else {
				// A non-positive previous close or a zero last price yields 0, which also avoids
				// dividing by zero.
				pf.value = 0;
			}
			sText = pf.formatText();
			if (changePercentView != null) {
				changePercentView.setTextColor(pf.getColor());
				changePercentView.setText(sText);
			}

			if (nameView != null) {
				nameView.setText(goods.name);
				nameView.setTextColor(AppConfig.nameColor);
			}
		}
	}
}
