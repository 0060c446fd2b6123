/*
 * Draws a fixed-size bar chart of the series in an IndicatorConfig: onDraw paints the background,
 * value scale, frame, series names and optional grid, then drawBars paints one gradient bar per
 * series on top. onDraw sets labelWidth and plotRight from the measured scale labels, and
 * computeBarWidth and drawBars lay the bars out from those fields. The config flags visible,
 * dirty, enabled and smooth switch the scale side, percent signs, grid lines and value text.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import cn.galvizo.data.DataSeries;
import cn.galvizo.data.IndicatorConfig;

import java.text.NumberFormat;

/**
 * 绘制指标柱状图的视图
 */
public final class BarChartView extends View {
	/** 默认红色渐变 */
	public static int redGradient[] = { Color.rgb(115, 10, 0), Color.rgb(255, 72, 23),
			Color.rgb(200, 55, 1) };
	/** 默认蓝色渐变 */
	public static int blueGradient[] = { Color.rgb(7, 125, 194), Color.rgb(0, 137, 237),
			Color.rgb(98, 195, 237) };
	/** 默认绿色渐变 */
	public static int greenGradient[] = { Color.rgb(0, 103, 105),
			Color.rgb(0, 194, 84), Color.rgb(0, 208, 0) };

	private IndicatorConfig data = null;

	private Paint paint = null;
	private int plotRight = 0, plotBottom = 0;

	private int viewWidth = 0, viewHeight = 0;
	private int labelWidth = 0, headerHeight = 0, barOffset = 10;
	private int labelDescent = 0;

	public BarChartView(Context context, IndicatorConfig data) {
		super(context);
		this.data = data;
		if (this.data != null) {
			// The measured width and height come from the config's minValue and maxValue.
			this.viewWidth = this.data.minValue;
			this.viewHeight = this.data.maxValue;
		}

		this.paint = new Paint();
		// 绘图抗锯齿
		this.paint.setAntiAlias(true);

		this.headerHeight = 20;

		Paint.FontMetrics pfm = this.paint.getFontMetrics();
		int labelHeight = (int) Math.ceil(pfm.descent - pfm.ascent);
		// Reserves one text line plus 5 pixels below the plot for the series names.
		this.plotBottom = this.viewHeight - labelHeight - 5;
		// This is the ascent part of the line height: names hang this far below plotBottom, and
		// the vertical axis reaches this far above headerHeight.
		this.labelDescent = labelHeight - (int) Math.ceil(pfm.descent);
	}

	/**
	 * Splits the span from the axis (labelWidth + 2 + barOffset) to plotRight - 2 evenly among the
	 * items; the item count must be positive, which both callers check first.
	 */
	private int computeBarWidth() {
		int n = this.data.getItemCount();
		int barWidth = (this.plotRight - 2 - (this.labelWidth + 2 + this.barOffset))
				/ n;
		// Capped at 80 only when there are fewer than 6 items: a 446-pixel span with 4 items gives
		// 111, which is cut to 80.
		if (barWidth > 80) {
			if (n < 6) {
				// 少于6个条形图
				barWidth = 80;
			}
		}
		return barWidth;
	}

	private void drawBars(Canvas canvas) {
		if (this.data == null || this.data.getItemCount() <= 0)
			return;

		double period = this.data.period;
		double range = this.data.ratio;

		int barWidth = computeBarWidth();
		int n = this.data.lineWidth;
		int last = this.data.pointCount;
		int labelDistance = (this.plotBottom - 2 - this.headerHeight) / n;
		// n is the number of divisions and last is the division that sits on the zero line;
		// labelDistance is the pixels and labelInterval the value per division.
		double labelInterval = (range - period) / n;

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0.0f);
		Paint.Align oldAlign = paint.getTextAlign();
		paint.setTextAlign(Paint.Align.CENTER);
		// 零轴的y位置
		int y0 = this.plotBottom - 2 - (last * labelDistance);
		for (int i = 0; i < this.data.getItemCount(); i++) {
			DataSeries series = this.data.getItem(i);
			// 数据图形的x位置
			int x0 = this.labelWidth + 2 + this.barOffset + barWidth * i;
			// The gap is 2 pixels for slots under 20, a quarter of the slot otherwise, or two
			// fifths from 80 up; the bar gets the rest, so a 40-pixel slot draws 30 and an
			// 80-pixel slot draws 48.
			int width = barWidth < 20 ? 2 : barWidth / 4;
			if (barWidth >= 80)
				width = barWidth * 2 / 5;
			width = barWidth - width;
			// Colour stops at 0, 0.5 and 1 need getIndices() to return exactly three colours.
			LinearGradient grad = new LinearGradient(x0, 0, x0 + width, 0,
					series.getIndices(), new float[] { 0, 0.5f, 1 },
					Shader.TileMode.MIRROR);
			paint.setShader(grad);
			// Value 25 with 10 per division and 30 pixels per division rises 75 pixels; the cast
			// truncates.
			int y = (int) (series.getValue() / labelInterval * labelDistance);
			int top = y0 - y, bottom = y0;
			// Negative values hang below the zero line.
			if (y < 0) {
				top = y0;
				bottom = y0 - y;
			}

			canvas.drawRect(x0, top, x0 + width, bottom, paint);

			paint.setShader(null);
			// 在柱体上方绘制数值
			if (data.smooth) {
				Paint.FontMetrics fm = this.paint.getFontMetrics();
				int valueDescent = (int) (Math.ceil(fm.descent) + 2);
				// This is an identity test: only a series that returns the shared redGradient
				// array gets yellow text, and an equal copy gets blue.
				if (series.getIndices() == redGradient)
					paint.setColor(Color.rgb(255, 230, 25));
				else
					paint.setColor(Color.rgb(103, 178, 217));
				canvas.drawText(String.valueOf(series.getValue()), x0 + width / 2, top - valueDescent,
						paint);
			}
		}

		paint.setTextAlign(oldAlign);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(this.viewWidth, this.viewHeight);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0, 72, 104));

		if (this.data != null && this.data.getItemCount() > 0) {
			this.paint.setShader(null);
			int n = this.data.lineWidth;
			// When full is positive, the spacing is scaled by total/full, multiplying first to
			// keep integer precision: 200 pixels, total 50, full 100 and n 5 give 20 per division.
			int total = this.data.colorIndex - this.data.period;
			int full = (int) this.data.ratio - this.data.period;
			int labelDistance = 0;
			// 刻度间距
			if (full > 0) {
				labelDistance = (this.plotBottom - 2 - this.headerHeight)
						* total / (full * n);
			} else {
				labelDistance = (this.plotBottom - 2 - this.headerHeight) / n;
			}
			double period = this.data.period;
			double range = this.data.colorIndex;
			int last = this.data.pointCount;
			double labelInterval = (range - period) / n;

			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0.0f);
			paint.setFakeBoldText(false);

			if (this.data.visible) {
				NumberFormat format = NumberFormat.getInstance();
				format.setMinimumFractionDigits(1);
				format.setMaximumFractionDigits(1);
				format.setGroupingUsed(false);

				// Measures every label first so that labelWidth and plotRight fit the widest one
				// before anything is drawn.
				for (int i = 0; i <= n; i++) {
					double value = period + labelInterval * i;
					// The top tick shows range exactly, and the tick at index last shows 0.
					if (i == n)
						value = range;
					else if (i == last)
						value = 0;

					String label = this.data.dirty ? (format.format(value) + "%")
							: format.format(value);
					int labelWidth = (int) this.paint.measureText(label);
					if (labelWidth > this.labelWidth) {
						this.labelWidth = labelWidth + 5;
						this.plotRight = this.viewWidth - this.labelWidth - 5;
					}
				}

				Paint.Align oldAlign = paint.getTextAlign();
				paint.setTextAlign(Paint.Align.RIGHT);
				// 垂直方向坐标刻度
				for (int i = 0; i <= n; i++) {
					double value = period + labelInterval * i;
					float y = this.plotBottom - 2 - (labelDistance * i);

					String label = null;
					if (i == n)
						value = range;
					else if (i == last)
						value = 0;

					label = this.data.dirty ? (format.format(value) + "%")
							: format.format(value);
					canvas.drawText(label, this.labelWidth, y, paint);
				}

				paint.setTextAlign(oldAlign);
			} else {
				// Without value labels, only colorIndex and 0 are written, at plotRight + 2.
				this.labelWidth = 15;
				this.plotRight = this.viewWidth - this.labelWidth - 25;
				paint.setColor(Color.rgb(103, 178, 217));
				canvas.drawText(Integer.toString(this.data.colorIndex),
						this.plotRight + 2,
						this.plotBottom - 2 - (labelDistance * n), paint);
				canvas.drawText("0", this.plotRight + 2, this.plotBottom - 2,
						paint);
			}

			// 绘制外边框
			paint.setColor(Color.rgb(115, 214, 255));
			paint.setStrokeWidth(2.0f);
			if (this.data.visible)
				canvas.drawLine(this.labelWidth + 2, this.plotBottom - 2,
						this.labelWidth + 2, this.headerHeight
								- this.labelDescent, paint);
			else
				canvas.drawLine(this.plotRight - 2, this.plotBottom - 2,
						this.plotRight - 2, this.headerHeight
								- this.labelDescent, paint);
			canvas.drawLine(this.labelWidth + 2, this.plotBottom - 2,
					this.plotRight - 2, this.plotBottom - 2, paint);

			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(0.0f);
			// 每个数据图形的label
			int barWidth = computeBarWidth();
			for (int i = 0; i < this.data.getItemCount(); i++) {
				DataSeries series = this.data.getItem(i);
				String label = series.getName();
				float offset = this.labelWidth + 2 + this.barOffset + barWidth
						* i;
				if (this.paint.measureText(label) + offset < this.plotRight) {
					canvas.drawText(label, offset, this.plotBottom
							+ this.labelDescent, this.paint);
				}
			}

			if (this.data.enabled) {
				// 绘制刻度横线
				paint.setStrokeWidth(1.0f);
				paint.setColor(Color.rgb(23, 98, 135));
				for (int i = 0; i < n; i++) {
					float y = this.plotBottom - 2 - (labelDistance * (i + 1));
					canvas.drawLine(this.labelWidth + 2, y, this.plotRight - 2,
							y, paint);
				}
			}
		}

		// Painted last so the bars cover the grid; it returns at once when the config is empty.
		drawBars(canvas);
	}
}
