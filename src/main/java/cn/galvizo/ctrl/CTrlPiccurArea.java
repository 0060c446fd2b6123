/*
 * Draws an intraday minute chart inside an Android view: price and average-price lines, volume
 * bars, optional long/short bars, and an optional net-flow line over the price band with a
 * four-line indicator band below. setChartData takes a MinuteData and picks the x scale
 * (pointCount) from the stock's code class, or from timeAxis when one is set, so setTimeAxis must
 * come first to take effect. It also stores the bars and range arrays and builds the price and
 * volume label lists. onLayout calls initColors to split the height into bands, and the drawing
 * methods map prices and indices into those bands. Touch methods turn an x position into
 * selectedIndex, notify dataSource, and redraw so drawContent can show the tooltip box.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.galvizo.AppConfig;
import cn.galvizo.data.Article;
import cn.galvizo.data.CodedItem;
import cn.galvizo.data.MinuteBar;
import cn.galvizo.data.SessionTimes;
import cn.galvizo.data.StockQuote;
import cn.galvizo.net.MinuteData;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CTrlPiccurArea extends CTrlPicAreaAbstract {

	/**
	 * Five price levels: index 0 maps to priceTop and index 4 to priceBottom in priceToY, and
	 * setChartData reads all five.
	 */
	protected int[] prices;
	protected long[] volumes;
	/**
	 * Only element 0 is read, as the largest net-flow magnitude used to scale the net-flow line.
	 */
	protected long[] netFlows;
	/**
	 * Only element 0 is read, as the largest magnitude used to scale the four indicator lines.
	 */
	protected long[] indicatorValues;
	protected Vector dataItems;
	protected SessionTimes timeAxis;

	protected float topY;
	protected float bottomY;

	protected float priceTop;
	protected float priceBottom;
	protected float volumeTop;
	protected float volumeBottom;
	protected float indicatorTop;
	protected float indicatorBottom;

	protected int chartRight;
	protected float areaWidth;
	protected Rect bounds = new Rect();
	protected byte chartMode;
	protected boolean showNetFlow = false;
	protected boolean timeAxisHidden;
	protected StockQuote stock = null;
	protected int pointCount = 240;
	protected boolean ready = false;
	protected final int axisTextColor = 0xFF8C8C8C;
	protected List volumeLabels = null;

	public CTrlPiccurArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CTrlPiccurArea(Context context) {
		super(context);
	}

	/**
	 * Maps a touch x onto the minute index, the inverse of indexToX, and clamps the result to
	 * 0..pointCount-1. Example: pointCount 240, axisWidth 50, chartRight 530, x 290 gives
	 * 240*240/480 = 120. Before layout, chartRight may not exceed axisWidth, and the middle index
	 * is returned instead of dividing by zero or a negative width.
	 */
	private float xToIndex(float x) {
		float index;
		if (this.chartRight > this.axisWidth)
			index = (this.pointCount * (x - this.axisWidth)) / (this.chartRight - this.axisWidth);
		else
			index = this.pointCount / 2;

		if (index >= this.pointCount)
			index = this.pointCount - 1;
		if (index < 0)
			index = 0;
		return index;
	}

	/**
	 * Linear interpolation: index 0 lands on axisWidth and index pointCount on chartRight.
	 * Example: pointCount 240, axisWidth 50, chartRight 530, index 120 gives (120*50 +
	 * 120*530)/240 = 290.
	 */
	protected final float indexToX(int index) {
		return ((this.pointCount - index) * this.axisWidth + index * this.chartRight)
				/ this.pointCount;
	}

	@Override
	protected final void drawContent(Canvas canvas) {
		// ready is set only in onFinishInflate, so nothing is drawn before that point or before
		// setChartData has supplied the bars.
		if (!this.ready || dataItems == null)
			return;

		drawData(canvas);
		drawTimeAxis(canvas);
		int count = dataItems.size();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (selectedIndex >= 0 && selectedIndex < count) {
			MinuteBar item = (MinuteBar) dataItems.elementAt(selectedIndex);

			float x = indexToX(selectedIndex);

			paint.setColor(colorBg);
			paint.setAntiAlias(true);
			canvas.drawLine(x, priceTop, x, priceBottom, paint);
			canvas.drawLine(x, volumeTop, x, volumeBottom, paint);
			canvas.drawLine(x, indicatorTop, x, indicatorBottom, paint);

			paint.setColor(AppConfig.highlightColor);

			float left = axisWidth;
			// Four entries are always shown (time, price, change, volume); a nonzero chartMode and
			// showNetFlow each add one more.
			int maxRowCount = 4;
			if (chartMode != 0)
				maxRowCount++;
			if (showNetFlow)
				maxRowCount++;

			float width = axisWidth - bounds.left + 12 * 2;
			// For indices below 120 the box is placed against the right edge; otherwise it starts
			// at the axis.
			if (selectedIndex < 120)
				left = bounds.right - width - 1;
			else
				left = axisWidth;

			float bottom = priceTop + 1;

			setTextSizeDp(paint, 13);

			paint.setColor(colorCheckBg);
			paint.setStyle(Paint.Style.FILL);

			// Each entry takes two text rows, so the height is twice the ascent per entry plus 6
			// px of padding.
			float height = 2.0f * (-paint.ascent()) * maxRowCount + 6;

			RectF rectf = new RectF(left, bottom - 1, left + width, bottom - 1 + height);
			canvas.drawRoundRect(rectf, 3f, 3f, paint);

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(colorCheckBorder);

			RectF rectf2 = new RectF(left + 1, bottom, left + width - 1,
					bottom + height);
			canvas.drawRoundRect(rectf2, 3f, 3f, paint);

			float y = bottom - (paint.ascent() - 6);
			paint.setAntiAlias(true);

			PriceFormatter d;

			setTextSizeDp(paint, 13);
			float lineHeight = 1.0f;

			// each entry takes two rows: the label, then the value below it
			float y4name = y;
			float y4value;

			// 时间
			AppConfig.drawTextWithMeasure(canvas, "时间", left + 2, y4name, Align.LEFT,
					colorName, 13, paint);
			y4value = y4name - (paint.ascent() + lineHeight);
			int timeHHMM = item.time;
			// For these codes, bar times are shifted by 700 in HHMM and wrapped past midnight.
			// Example: 1800 becomes 2500 and then 100, which is shown as 1:00.
			if (StockQuote.isAllotmentCode(stock.code)) {
				timeHHMM += 700;
				if (timeHHMM > 2400) {
					timeHHMM -= 2400;
				}
			}
			AppConfig.drawTextWithMeasure(canvas, timeHHMM / 100 + ":"
					+ AppConfig.padLeft((int) timeHHMM % 100, 2), left + width
					- lineHeight, y4value, Align.RIGHT, colorName, 13, paint);
			y4name = y4value - (paint.ascent() + lineHeight);

			// 价格
			d = new PriceFormatter(paint);
			d.signFlag = 1 | 4 | 8;
			d.marketType = stock.code;
			d.prevClose = stock.prevClose;
			d.type = 0;

			AppConfig.drawTextWithMeasure(canvas, "价格", left + 2, y4name, Align.LEFT, colorName,
					13, paint);
			y4value = y4name - paint.ascent() + lineHeight;
			d.value = item.price;
			d.drawWithColors(colorPalette, canvas, left + width - lineHeight,
					y4value, Align.RIGHT);
			y4name = y4value - (paint.ascent() + lineHeight);

			// 涨跌幅
			AppConfig
					.drawTextWithMeasure(canvas, "涨跌幅", left + 2, y4name, Align.LEFT, colorName, 13, paint);
			y4value = y4name - (paint.ascent() + lineHeight);
			d.type = 42;
			if (d.prevClose > 0) {
				// Change is expressed in units of 1/10000 of the previous close, computed in long
				// to avoid int overflow. Example: price 1050 and prevClose 1000 give 500. A
				// nonpositive prevClose shows 0 instead of dividing by it.
				d.value = (int) (((long) (item.price - d.prevClose) * 10000) / d.prevClose);
			} else {
				d.value = 0;
			}
			d.drawWithColors(colorPalette, canvas, left + width - lineHeight,
					y4value, Align.RIGHT);
			y4name = y4value - (paint.ascent() + lineHeight);

			// 成交
			AppConfig
					.drawTextWithMeasure(canvas, "成交", left + 2, y4name, Align.LEFT, colorName, 13, paint);
			y4value = y4name - (paint.ascent() + lineHeight);
			d.type = 5;
			d.value = item.volume;
			d.draw(canvas, left + width - lineHeight, y4value, Align.RIGHT);
			// 多空
			if (chartMode == 1) {
				y4name = y4value - (paint.ascent() + lineHeight);
				AppConfig.drawTextWithMeasure(canvas, "多空", left + 2, y4name, Align.LEFT,
						colorName, 13, paint);
				y4value = y4name - (paint.ascent() + lineHeight);
				d.type = 1004;
				d.value = item.tradeCount;
				d.drawWithColors(colorPalette, canvas, left + width - lineHeight,
						y4value, Align.RIGHT);
			}
			// 净流
			if (showNetFlow) {
				y4name = y4value - (paint.ascent() + lineHeight);
				AppConfig.drawTextWithMeasure(canvas, "净流", left + 2, y4name, Align.LEFT,
						AppConfig.highlightColor, 13, paint);
				y4value = y4name - (paint.ascent() + lineHeight);
				d.type = -105;
				d.value = item.amount;
				d.drawWithColors(colorPalette, canvas, left + width - lineHeight,
						y4value, Align.RIGHT);
			}
		}
	}

	/**
	 * Draws a star whose glyph top sits at y, using the shared paint, then puts the text size back
	 * to 13 dp so later drawing is unaffected.
	 */
	protected final void drawMarker(Canvas canvas, float x, float y) {
		Paint paint = this.paint;
		setTextSizeDp(paint, 19);
		paint.setColor(AppConfig.markerColor);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText("*", x, y - paint.ascent(), paint);
		setTextSizeDp(paint, 13);
	}

	/**
	 * The tap position becomes the selection; listeners get the same index that drawContent will
	 * highlight.
	 */
	public final void onTouchSelect(MotionEvent e) {
		selectedIndex = (int) this.xToIndex(e.getX());
		if (dataSource != null) {
			dataSource.notifyListeners(selectedIndex);
		}
		invalidate();
	}

	public final void setTimeAxis(SessionTimes axis) {
		this.timeAxis = axis;
	}

	/**
	 * The code class decides the x scale: the tradingMinutes count for isGemOrFund codes, 270 for
	 * OTC codes, 1440 (a full day) for allotment codes, and 240 otherwise. A non-null timeAxis
	 * overrides all of these with its total duration.
	 */
	public final void setChartData(MinuteData d) {
		stock = d.getStock();
		List xAxis = null;
		boolean creative = StockQuote.isGemOrFund(stock.code);
		boolean third = StockQuote.isOtcCode(stock.code);

		int totalPointCount;
		if (creative)
			totalPointCount = StockQuote.tradingMinutes();
		else if (third)
			totalPointCount = 270;
		else if (StockQuote.isAllotmentCode(stock.code)) {
			totalPointCount = 1440;
		} else {
			totalPointCount = 240;
		}
		this.pointCount = (timeAxis != null ? timeAxis.getTotalDuration()
				: totalPointCount);

		this.dataItems = d.getMinutes();
		this.netFlows = d.getPriceRange();
		this.volumes = d.getVolumeRange();
		this.indicatorValues = d.getMaRange();
		// The label code below assumes at least five price levels and three volume values whenever
		// these arrays are non-null.
		this.prices = d.getPriceLevels();

		if (this.prices == null)
			xAxis = null;
		else {
			xAxis = new ArrayList(this.prices.length);
			// One formatter is reused; only value changes between labels, so each formatText call
			// reflects the value set just before it.
			PriceFormatter d2 = new PriceFormatter(null);

			d2.signFlag = 1 | 4 | 8;
			d2.marketType = stock.code;
			d2.prevClose = stock.prevClose;
			d2.type = 2;

			d2.value = prices[0];
			xAxis.add(new CodedItem(0, d2.formatText(), d2.getColor()));

			d2.value = prices[1];
			xAxis.add(new CodedItem(0, d2.formatText(), d2.getColor()));

			d2.value = prices[2];
			// The middle price level is drawn in the plain name color instead of the formatter's
			// color.
			xAxis.add(new CodedItem(0, d2.formatText(), colorName));

			d2.value = prices[3];
			xAxis.add(new CodedItem(0, d2.formatText(), d2.getColor()));

			d2.value = prices[4];
			xAxis.add(new CodedItem(0, d2.formatText(), d2.getColor()));

		}
		setTopRowItems(xAxis);

		if (this.volumes == null)
			xAxis = null;
		else {
			xAxis = new ArrayList(this.volumes.length);
			PriceFormatter d2 = new PriceFormatter(null);

			d2.signFlag = 1 | 4 | 8;
			d2.marketType = stock.code;
			d2.prevClose = stock.prevClose;

			d2.type = 27;
			d2.value = volumes[0];
			xAxis.add(new CodedItem(0, d2.formatText(), d2.getColor()));

			d2.value = volumes[1];
			xAxis.add(new CodedItem(0, d2.formatText(), d2.getColor()));

			d2.value = volumes[2];
			xAxis.add(new CodedItem(0, d2.formatText(), d2.getColor()));
		}
		// Volume labels are kept here and drawn by drawTopRow against the volume band.
		volumeLabels = xAxis;
	}

	/**
	 * Splits the area between topY and bottomY into bands; bottomY leaves a label row for the time
	 * axis unless it is hidden. Without net flow the height is cut into 6 units: 4 for price and 2
	 * for volume. For example, a 600 px span gives h = 100, price about 1..399 and volume 401..599
	 * below topY. With net flow, the height minus one label row is cut into 8: price 4, volume 2,
	 * then a label-height gap and the indicator band down to bottomY.
	 */
	public final void initColors() {
		bounds.set(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		topY = getPaddingTop();
		if (this.timeAxisHidden)
			bottomY = (getHeight()) - getPaddingBottom();
		else
			bottomY = (getHeight()) - getLabelHeight()
					- getPaddingBottom();

		if (this.showNetFlow) {
			float h = (bottomY - topY - getLabelHeight()) / 8;
			priceTop = topY + 1;
			priceBottom = priceTop + 4.0f * h - 1;
			volumeTop = priceTop + 4.0f * h + 1;
			volumeBottom = volumeTop + h * 2 - 1;
			// The indicator band starts after a gap one label tall, which leaves room for labels
			// between the volume and indicator bands.
			indicatorTop = (int) (volumeBottom + getLabelHeight() + 1);
			indicatorBottom = (int) bottomY;
			chartRight = getWidth() - getPaddingRight() - 1;
		} else {
			float h = (bottomY - topY) / 6;
			priceTop = topY + 1;
			priceBottom = topY + 4.0f * h - 1;
			volumeTop = topY + 4.0f * h + 1;
			volumeBottom = bottomY - 1;
			chartRight = getWidth() - getPaddingRight() - 1;
		}
	}

	@Override
	protected void drawGridLines(Canvas canvas) {
		this.paint.setColor(AppConfig.gridLineColor);
		float left = this.axisWidth;
		float top = this.topY;
		float height = getLabelHeight();

		float startX = this.axisWidth;
		float endX = getWidth() - getPaddingRight();

		float startY = getPaddingTop();
		{
			Paint rectPaint = this.paint;
			{ // draw loop board
				rectPaint.setAntiAlias(true);
				rectPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.d1));

				// The outer frame runs from just left of the axis to the right padding edge and
				// from topY to bottomY. The vertical line at its centre marks the midday split.
				drawRectWithStyle(canvas, left - 1, top, endX - 1, bottomY + 0.5f, Style.STROKE,
						rectPaint);

				// draw column board
				drawLineSegment(canvas, (this.axisWidth + endX) / 2, top,
						(this.axisWidth + endX) / 2, bottomY - 0.5f, rectPaint);
			}
		}
		if (gridCount > 0) {
			float rowHeight = (getHeight() - getPaddingBottom()
					- getPaddingTop() - height)
					/ (gridCount + 1);
			for (int i = 0; i < gridCount; i++) {
				drawLineSegment(canvas, startX, startY + (i + 1) * rowHeight, endX,
						startY + (i + 1) * rowHeight, this.paint);
			}
		}
	}

	public final void onTouchMove(MotionEvent e) {
		selectedIndex = (int) this.xToIndex(e.getX());
		if (dataSource != null) {
			dataSource.notifyListeners(selectedIndex);
		}
		invalidate();
	}

	/**
	 * A selection of -1 fails the range check in drawContent, so the tooltip and crosshair
	 * disappear.
	 */
	public final void clearSelection() {
		selectedIndex = -1;
		if (dataSource != null) {
			dataSource.notifyListeners(selectedIndex);
		}
		invalidate();
	}

	@Override
	protected void drawTopRow(Canvas canvas) {
		this.drawLabelsAligned(canvas, this.topRowItems, this.priceTop,
				this.axisWidth, this.priceBottom);
		this.drawLabelsAligned(canvas, this.volumeLabels, this.volumeTop,
				this.axisWidth, this.volumeBottom);
	}

	/**
	 * Linear interpolation from prices[0] at priceTop to prices[4] at priceBottom, with long
	 * products to avoid overflow, then clamping into the band. Example: priceTop 10, priceBottom
	 * 410, levels 1100 and 900, price 1000 gives (10*100 + 410*100)/200 = 210, the middle of the
	 * band. If the two levels are equal, y stays at priceTop.
	 */
	protected float priceToY(int price) {
		long value = (long) priceTop * (price - prices[4]) + (long) priceBottom
				* (prices[0] - price);
		float y = priceTop;
		if (prices[0] - prices[4] != 0) {
			y = (int) (value / (prices[0] - prices[4]));
		}
		if (y < priceTop) {
			y = priceTop;
		} else if (y > priceBottom) {
			y = priceBottom;
		}
		return y;
	}

	/**
	 * Every series is drawn as a segment from the previous point (x0 and the matching *0 value) to
	 * the current one. On i == 0 the previous point is set to the current one, so the first
	 * segment has zero length. The previous values are advanced only at the end of each pass.
	 */
	protected void drawData(Canvas canvas) {
		Paint paint = this.paint;
		paint.setStyle(Paint.Style.STROKE);

		float x0 = 0;
		float price0 = 0, avg0 = 0, net0 = 0;
		float[] ma0 = new float[4];
		int lastPrice = 0;
		int n = dataItems.size();
		paint.setAntiAlias(true);
		Paint netFlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		netFlowPaint.setStrokeWidth(2.5f);
		for (int i = 0; i < n
				&& stock != null && i < dataItems.size(); i++) {
			float x = indexToX(i);
			if (i == 0) {
				x0 = x;
			}
			MinuteBar d = (MinuteBar) dataItems.elementAt(i);

			// 多空
			if (chartMode != 0 && d.tradeCount != 0) {
				int y;
				if (d.tradeCount >= 0) {
					paint.setColor(AppConfig.riseColor);
				} else {
					paint.setColor(AppConfig.fallColor);
				}
				// Maps tradeCount from -10000..10000 onto priceBottom..priceTop and draws from the
				// band middle. Example: priceTop 0, priceBottom 400, tradeCount 5000 gives
				// 400*5000/20000 = 100, a bar rising from 200 to 100.
				y = (int) (((long) priceTop * (d.tradeCount + 10000) + (long) priceBottom
						* (10000 - d.tradeCount)) / 20000);
				canvas.drawLine(x, (priceTop + priceBottom) / 2, x, y, paint);
			}

			// 均价线
			paint.setColor(AppConfig.averageLineColor);
			float avgY = priceToY(d.avePrice);
			if (i == 0) {
				avg0 = avgY;
			}
			canvas.drawLine(x0, avg0, x, avgY, paint);

			// 价格线
			paint.setColor(AppConfig.priceLineColor);
			float priceY = priceToY(d.price);
			if (i == 0) {
				price0 = priceY;
			}
			canvas.drawLine(x0, price0, x, priceY, paint);

			float y;
			// 成交量
			if (d.volume > 0) {
				int m;
				if (i == 0) {
					m = stock.prevClose;
				} else {
					m = lastPrice;
				}
				// The bar is colored by comparing with the previous minute's price, or with the
				// previous close for the first minute. An unchanged price counts as a rise.
				if (d.price >= m) {
					paint.setColor(AppConfig.riseColor);
				} else {
					paint.setColor(AppConfig.fallColor);
				}
				// volumes[0] maps to volumeTop and volumes[2] to volumeBottom. When the two are
				// equal, any nonzero volume fills the band instead of dividing by zero.
				y = (volumeTop * (d.volume - volumes[2]) + volumeBottom
						* (volumes[0] - d.volume));
				if (volumes[0] - volumes[2] == 0) {
					if (d.volume != 0) {
						y = volumeTop;
					} else {
						y = volumeBottom;
					}
				} else {
					y /= (volumes[0] - volumes[2]);
				}
				if (y < volumeTop) {
					y = volumeTop;
				} else if (y > volumeBottom) {
					y = volumeBottom;
				}
				canvas.drawLine(x, volumeBottom, x, y, paint);
			}
			lastPrice = d.price;
			// 净流
			if (showNetFlow) {
				netFlowPaint.setColor(AppConfig.netFlowLineColor);

				long netFlow = d.amount;
				long maxLimit = netFlows[0];
				float mid = priceBottom / 2 + priceTop / 2;
				if (maxLimit == 0) {
					y = mid;
				} else {
					// The magnitude is scaled to at most half the price band around its middle;
					// positive flow goes up and negative flow goes down. Example: band height 400,
					// maxLimit 1000, flow -500 gives 200*500/1000 = 100, so y = mid + 100.
					y = (priceBottom - priceTop) / 2 * AppConfig.absValue(netFlow) / maxLimit;
					if (y < 0)
						y = 0;
					else if (y > (priceBottom - priceTop) / 2)
						y = (priceBottom - priceTop) / 2;
					if (netFlow < 0)
						y = mid + y;
					else
						y = mid - y;
				}
				if (i == 0) {
					net0 = y;
				}
				canvas.drawLine(x0, net0, x, y, netFlowPaint);
				net0 = y;

				// Each of the four extras is scaled the same way into the indicator band, and ma0
				// holds each line's previous y between minutes.
				for (int j = 0; j < 4; j++) {
					paint.setColor(AppConfig.indicatorColors[j]);

					netFlow = d.extras[j];
					maxLimit = indicatorValues[0];
					mid = indicatorBottom / 2 + indicatorTop / 2;
					if (maxLimit == 0) {
						y = mid;
					} else {
						y = (int) ((indicatorBottom - indicatorTop) * AppConfig
								.absValue(netFlow) / 2.0f) / maxLimit;
						if (y < 0)
							y = 0;
						else if (y > (indicatorBottom - indicatorTop) / 2)
							y = (indicatorBottom - indicatorTop) / 2;
						if (netFlow < 0)
							y = mid + y;
						else
							y = mid - y;
					}
					if (i == 0) {
						ma0[j] = y;
					}
					canvas.drawLine(x0, ma0[j], x, y, paint);
					ma0[j] = y;
				}
			}
			Article info = d.info;

			x0 = x;
			avg0 = avgY;
			price0 = priceY;
		}
		// With no bars but with detail entries on the stock, a star at the first minute's x still
		// signals that information exists.
		if (n == 0 && stock.details != null && stock.details.length > 0) {
			// 只有信息、没有行情数据时画一个标记
			drawMarker(canvas, indexToX(0), topY);
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setPointCount(int value) {
		pointCount = value;
	}

	/**
	 * Chooses tick positions and labels by code class, then draws them on the label row below
	 * bottomY. This reads stock, so it relies on setChartData having run.
	 */
	protected void drawTimeAxis(Canvas canvas) {
		if (this.timeAxisHidden) {
			return;
		}
		Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(axisTextColor);
		setTextSizeDp(axisPaint, 13);
		// 时间坐标轴刻度
		axisPaint.setTextAlign(Align.CENTER);
		float noonX = (axisWidth + chartRight) / 2.0f;

		float timeLabelY = bottomY - 1 - axisPaint.ascent();
		float[] xAxis;
		String[] tags;

		boolean creative = StockQuote.isGemOrFund(stock.code);
		boolean third = StockQuote.isOtcCode(stock.code);
		if (creative) {
			if (StockQuote.sessionType == 1) {
				xAxis = new float[] { axisWidth, noonX, chartRight };
				tags = new String[] { "9:30", "12:00 13:30", "16:00" };
			} else if (StockQuote.sessionType == 2) {
				xAxis = new float[] { axisWidth, (axisWidth + chartRight) / 2.0f,
						chartRight };
				tags = new String[] { "9:30", "12:00 13:00", "16:00" };
			} else {
				xAxis = new float[] { axisWidth, (axisWidth + chartRight) / 2.0f,
						chartRight };
				tags = new String[] { "10:00", "12:30 14:30", "16:00" };
			}
		} else if (third) {
			xAxis = new float[] { axisWidth, noonX, chartRight };
			tags = new String[] { "9:15", "11:30 13:00", "15:15" };
		} else if (StockQuote.isRightsIssue(stock.code)) {
			// For rights issues, the midday label sits at minute 150 instead of the centre.
			xAxis = new float[] { axisWidth, indexToX(150), chartRight };
			tags = new String[] { "9:00", "11:30 13:30", "15:00" };
		} else if (stock.isNormal()) {// 普通分时走势图
			xAxis = new float[] {
					axisWidth,
					(3 * axisWidth + chartRight) / 4.0f,
					noonX,
					(axisWidth + 3 * chartRight) / 4.0f,
					chartRight
			};
			tags = new String[] { "9:30", "10:30", "11:30 13:00", "14:00",
					"15:00" };

			float w = 0;
			for (int i = 0; i < tags.length; i++) {
				w += axisPaint.measureText(tags[i]);
			}
			// If the five labels together are wider than the chart, the set falls back to three
			// ticks so the labels do not overlap.
			if (w > areaWidth - axisWidth) {
				xAxis = new float[] { axisWidth, noonX, chartRight };
				tags = new String[] { "9:30", "11:30 13:00", "15:00" };
			}
		} else if (StockQuote.isAllotmentCode(stock.code)) {
			// Allotment codes span 1440 minutes from 7:00, so index 720 is twelve hours later.
			xAxis = new float[] { axisWidth, indexToX(720), chartRight };
			tags = new String[] { "7:00", "19:00", "7:00" };
		} else if (timeAxis != null) {
			xAxis = new float[] { axisWidth, indexToX(timeAxis.getMorningDuration()),
					chartRight };
			tags = timeAxis.formatTimes();
		} else {
			xAxis = null;
			tags = null;
		}
		// The first label is left-aligned and the last right-aligned so both stay inside the
		// chart; null tags are skipped.
		for (int i = 0, n = xAxis == null ? 0 : xAxis.length; i < n; i++) {
			if (tags[i] != null) {
				if (i == 0) {
					axisPaint.setTextAlign(Align.LEFT);
					canvas.drawText(tags[i], xAxis[i], timeLabelY, axisPaint);
				} else if (i == n - 1) {
					axisPaint.setTextAlign(Align.RIGHT);
					canvas.drawText(tags[i], xAxis[i], timeLabelY, axisPaint);
				} else {
					axisPaint.setTextAlign(Align.CENTER);
					canvas.drawText(tags[i], xAxis[i], timeLabelY, axisPaint);
				}
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.ready = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The bands are recomputed only when the size or position changed, since they depend on
		// width, height and padding.
		if (changed) {
			initColors();
		}
	}

}
