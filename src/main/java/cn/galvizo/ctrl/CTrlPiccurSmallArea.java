/*
 * Draws a compact intraday price chart on top of CTrlPiccurArea; both constructors hide the time
 * axis and set three horizontal grid lines. drawData walks dataItems in index order, taking x from
 * indexToX and y from priceToY. For each MinuteBar it fills a gradient band from the previous x to
 * the current x down to bottomY, then joins the previous point to the current one with a line.
 * priceToY maps prices linearly between prices[0] at topY and prices[4] at bottomY and clamps the
 * result into that range. drawTimeAxis returns at once while timeAxisHidden is true, and onLayout
 * re-runs initColors whenever the layout changes.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MinuteBar;
import cn.galvizo.data.StockQuote;

import java.util.Arrays;

/**
 * Compact intraday chart without the time axis. The grid uses three horizontal lines, and the
 * plot runs from topY to bottomY with no volume pane.
 */
public class CTrlPiccurSmallArea extends CTrlPiccurArea {

	public CTrlPiccurSmallArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super returns, so these values replace whatever the superclass constructor
		// stored; timeAxisHidden also changes the grid spacing in drawGridLines.
		this.timeAxisHidden = true;
		gridCount = 3;
	}

	public CTrlPiccurSmallArea(Context context) {
		super(context);
		this.timeAxisHidden = true;
		gridCount = 3;
	}

	@Override
	protected final void applyDefaultTextSize(Paint paint) {
		// Text size is 11 dp, converted by setTextSizeDp.
		this.setTextSizeDp(paint, 11f);

	}

	@Override
	protected final void drawGridLines(Canvas canvas) {
		Paint paint = this.paint;
		paint.setColor(AppConfig.gridLineColor);

		float left = this.axisWidth;
		float top = this.topY;
		float labelHeight = getLabelHeight();
		float stopX = getWidth() - getPaddingRight();
		float startY = getPaddingTop();
		float startX = this.axisWidth;

		// The left axis line sits one pixel left of axisWidth and the bottom line half a pixel
		// below bottomY, both drawn with anti-aliasing off.
		paint.setAntiAlias(false);
		this.drawLineSegment(canvas, left - 1f, top, left - 1f, bottomY + 0.5f, paint);
		this.drawLineSegment(canvas, left - 1f, bottomY + 0.5f, stopX - 0.5f, bottomY + 0.5f, paint);

		if (gridCount > 0) {
			// The height is split into gridCount + 1 equal bands measured from the top padding,
			// not from topY. Example: height 200, no padding, time axis hidden and gridCount 3
			// give offsetY 50 and lines at 50, 100 and 150.
			float offsetY = (getHeight() - getPaddingBottom() - getPaddingTop() - labelHeight) / (gridCount + 1);
			if (this.timeAxisHidden) {
				offsetY = (getHeight() - getPaddingBottom() - getPaddingTop()) / (gridCount + 1);
			}
			for (int i = 0; i < gridCount; i++) {
				this.drawLineSegment(canvas, startX, startY + offsetY * (i + 1), stopX, startY + offsetY * (i + 1), paint);
			}
		}

	}

	@Override
	protected final void drawTopRow(Canvas canvas) {
		this.drawLabelsAligned(canvas, this.topRowItems, this.topY, this.axisWidth, bottomY);
	}

	@Override
	protected final float priceToY(int price) {
		// This interpolates linearly between prices[0] (maps to topY) and prices[4] (maps to
		// bottomY). The arithmetic is done in long so that pixel times price cannot
		// overflow int.
		long unit = ((long) this.topY) * (price - this.prices[4]) + ((long) this.bottomY) * (this.prices[0] - price);
		float y = this.topY;
		// When prices[0] equals prices[4] the division is skipped and y stays at topY. Example:
		// topY 10, bottomY 110, prices[0] 1200, prices[4] 1000 and price 1100 give unit 10*100 +
		// 110*100 = 12000, and 12000 / 200 = 60, halfway down. The int cast truncates toward zero.
		if (this.prices[0] - this.prices[4] != 0)
			y = (int) (unit / (this.prices[0] - this.prices[4]));

		// Prices outside prices[4]..prices[0] are pinned to the plot edges.
		if (y < this.topY) {
			y = this.topY;
		} else if (y > this.bottomY) {
			y = this.bottomY;
		}

		return y;
	}

	@Override
	protected final void drawData(Canvas canvas) {
		Paint paint = this.paint;
		paint.setStyle(Paint.Style.STROKE);
		// These carry the previous point from one iteration to the next.
		float lastX = 0;
		float lastPriceY = 0;
		float firstX = 0;

		// 分时数据项的个数
		int lineCount = this.dataItems.size();
		paint.setAntiAlias(false);
		Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectPaint.setStrokeWidth(2.5f);

		for (int i = 0; i < lineCount; ++i) {
			// 当前股票为空的时候
			if (this.stock == null) {
				break;
			}

			// 没有数据
			if (i >= this.dataItems.size()) {
				break;
			}

			// 计算横坐标
			float x = this.indexToX(i);
			// Starting lastX at the first x makes the first band zero wide.
			if (i == 0) {
				lastX = x;
			}
			MinuteBar mbar = (MinuteBar) this.dataItems.elementAt(i);
			float y;
			// A null bar is skipped without updating lastX or the previous point, so the next band
			// and line segment span the gap.
			if (mbar != null) {

				y = this.priceToY(mbar.price);
				// 画面积背景，先设置渐变颜色
				float y2 = this.priceTop;
				if (this.prices.length > 0) {
					// priceToY maps prices[0] exactly to topY, so the gradient starts at the plot
					// top; priceTop is used only when prices is empty.
					y2 = this.priceToY(this.prices[0]);
				}
				float[] po = new float[8];
				Arrays.fill(po, 0);

				int[] co1 = new int[3];
				co1[0] = 0xccfff70a;
				co1[1] = 0xccffad0a;
				co1[2] = 0xcc004066;

				// With null positions the three colors are spread evenly from y2 to the view's
				// measured height, and CLAMP repeats the end colors beyond that range.
				LinearGradient gradient2 = new LinearGradient(0, y2, 0, this.getMeasuredHeight(), co1, null, Shader.TileMode.CLAMP);
				Paint paint2 = new Paint();
				float y1 = this.bottomY;
				paint2.setShader(gradient2);
				// Each rectangle spans lastX..x from the price y down to bottomY; side by side
				// they form the filled area under the line.
				canvas.drawRect(lastX, y, x, y1, paint2);

				Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				linePaint.setAntiAlias(true);
				linePaint.setColor(0xffefefef);
				linePaint.setStrokeWidth(2);
				linePaint.setAntiAlias(false);
				// For the first bar the line starts and ends at the current point, so nothing
				// visible is drawn.
				if (i == 0) {
					firstX = x;
					lastPriceY = y;
				}
				canvas.drawLine(firstX, lastPriceY, x, y, linePaint);
				linePaint.setAntiAlias(true);

				// The current point becomes the start of the next band and line segment.
				lastX = x;
				firstX = x;
				lastPriceY = y;

				// Bars carrying info get drawMarker at their x on the top edge.
				if (mbar.info != null) {
					// 画标记图标
					this.drawMarker(canvas, x, this.topY);
				}

			}
		}
		// With no minute bars but some stock details present, one marker is still drawn at the
		// first slot. Nothing is drawn when no stock is set.
		if (lineCount == 0 && stock != null && ((stock.details == null ? 0 : stock.details.length) > 0)) {
			// 画标记图标
			this.drawMarker(canvas, this.indexToX(0), this.topY);
		}
	}

	@Override
	protected final void drawTimeAxis(Canvas canvas) {
		// 不画时间轴
		if (this.timeAxisHidden) {
			return;
		}
		// Reached only when timeAxisHidden has been cleared after construction.
		Paint paint = this.paint;
		String[] labels;
		float[] positions;
		this.setTextSizeDp(paint, 11f);

		paint.setColor(0xff8c8c8c);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		float x = (this.axisWidth + this.chartRight) / 2f;
		// ascent is negative, so the top of the text sits one pixel above bottomY and the labels
		// hang below the plot.
		float y = bottomY - 1f - paint.ascent();
		boolean isHKStocks = StockQuote.isGemOrFund(stock.code);
		boolean isOtc = StockQuote.isOtcCode(stock.code);
		// Three label layouts are chosen by sessionType. For type 2 the middle label sits 5/11 of
		// the way from axisWidth to chartRight, for other values other than 1 at 5/8. Example:
		// axisWidth 0 and chartRight 880 put it at 400 or 550.
		if (isHKStocks) {
			if (StockQuote.sessionType == 1) {
				positions = new float[] { this.axisWidth, x, this.chartRight };
				labels = new String[] { "9:30", "12:00", "16:00" };

			} else if (StockQuote.sessionType == 2) {
				positions = new float[] { this.axisWidth, 6f * this.axisWidth / 11f + this.chartRight * 5 / 11, this.chartRight };
				labels = new String[] { "9:30", "12:00", "16:00" };

			} else {
				positions = new float[] { this.axisWidth, 3f * this.axisWidth / 8f + this.chartRight * 5 / 8, this.chartRight };
				labels = new String[] { "10:00", "12:30", "16:00" };
			}

		} else if (isOtc) {
			positions = new float[] { this.axisWidth, x, this.chartRight };
			labels = new String[] { "9:15", "11:30", "15:15" };
		} else {
			// Five positions at quarter steps between axisWidth and chartRight.
			positions = new float[] { this.axisWidth, (3f * this.axisWidth + this.chartRight) / 4f, x, (this.axisWidth + 3f * this.chartRight) / 4f,
					this.chartRight };
			labels = new String[] { "9:30", "10:30", "11:30", "14:00", "15:00" };

			// Label widths are summed with no gaps. If the sum exceeds areaWidth minus axisWidth,
			// three labels at start, middle and end are used instead.
			float len = 0f;
			for (int i = 0; i < labels.length; i++) {
				len += paint.measureText(labels[i]);
			}
			// 不够画标签了，改为三个标签
			if (len > this.areaWidth - this.axisWidth) {
				positions = new float[] { this.axisWidth, (this.chartRight + this.axisWidth) / 2f, this.chartRight };
				labels = new String[] { "9:30", "11:30", "15:00" };
			}
		}

		for (int i = 0, count = positions.length; i < count; ++i) {
			if (labels[i] != null) {
				// The first label is left-aligned and the last right-aligned so both stay within
				// axisWidth..chartRight; the rest are centred.
				if (i == 0) {
					paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(labels[i], positions[i], y, paint);
				} else if (i == count - 1) {
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(labels[i], positions[i], y, paint);
				} else {
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(labels[i], positions[i], y, paint);
				}
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Colors are reinitialised only when the view's bounds changed.
		if (changed) {
			initColors();
		}
	}

}
