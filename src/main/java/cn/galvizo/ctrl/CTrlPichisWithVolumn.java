/*
 * Draws a price-and-volume chart whose height initColors splits into an upper price band and a
 * lower band about a third as tall, storing the edges in fields that the drawing methods read.
 * drawGridLines calls initColors before drawing the grid, frames the lower band and then draws its
 * guide line. baseY maps a value into the lower band using indexData[0] as its top and
 * indexData[2] as its bottom; drawExtra, drawBase and drawPostOverlay use it to place bars, dots
 * and highlight blocks for the visible records firstIndex to stopIndex - 1. drawSelection
 * summarises a selected range and draws a close button whose size it records for clearSelect's hit
 * test, and drawCrosshair shows the selected record's values.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.galvizo.AppConfig;
import cn.galvizo.data.CodedItem;
import cn.galvizo.data.TradeRecord;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.PriceFormatter;

public class CTrlPichisWithVolumn extends CTrlPichisArea{
	/**
	 * Band edges in pixels, all set by initColors: priceTop and priceBottom bound the upper band,
	 * volumeTopF is the lower band's outer top where the dates and the events row are drawn,
	 * volumeTop sits one label height below it, and volumeBottom is volumeBottomF cut to an int.
	 */
	float priceTop;
	private float volumeTopF;
	private float volumeBottomF;
	float priceBottom;
	float volumeTop;
	int volumeBottom;
	/**
	 * Set from the bitmap each time drawSelection runs; while they are still zero, the
	 * close-button hit box in clearSelect shrinks to a single point.
	 */
	public int closeButtonWidth = 0;
	public int closeButtonHeight = 0;
	/**
	 * Decoded on the first drawSelection and reused after that.
	 */
	protected Bitmap closeButtonBitmap = null;

	public CTrlPichisWithVolumn(Context context) {
		super(context);
	}

	public CTrlPichisWithVolumn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when volumes[a] - volumes[b] has strictly opposite signs in the two records, meaning
	 * the two values crossed between them; a null record or equal values in either record gives
	 * false. Example: pickey a=5, b=3 and lastkey a=2, b=4 gives true.
	 */
	private static boolean hasCross(TradeRecord pickey, TradeRecord lastkey, int a, int b) {
		boolean head = false;
		if (pickey != null && lastkey != null) {
			long mid = pickey.volumes[a];
			long low = lastkey.volumes[a];
			long high = pickey.volumes[b];
			long high1 = lastkey.volumes[b];
			if ((mid > high && low < high1) || (mid < high && low > high1)) {
				head = true;
			}
		}
		return head;
	}

	/**
	 * Interpolates linearly so nv = indexData[0] lands on volumeTop and nv = indexData[2] lands on
	 * volumeBottom. Example: indexData[0]=100, indexData[2]=0, volumeTop=200, volumeBottom=300 and
	 * nv=50 give (200*50 + 300*50) / 100 = 250.
	 */
	@Override
	protected final float baseY(long nv) {
		final float value = volumeTop * (nv - indexData[2]) + volumeBottom * (indexData[0] - nv);
		float rtn;
		// A zero range would divide by zero, so any nonzero value goes to the top and zero goes to
		// the bottom.
		if (indexData[0] - indexData[2] == 0) {
			rtn = nv != 0 ? volumeTop : volumeBottom - 2;
		} else {
			rtn = value / (indexData[0] - indexData[2]);
		}
		// Results are clamped to volumeTop..volumeBottom - 2, keeping out-of-range values inside
		// the band and off its bottom border.
		if (rtn < volumeTop) {
			rtn = volumeTop;
		} else if (rtn > volumeBottom - 2) {
			rtn = volumeBottom - 2;
		}
		return rtn;
	}

	@Override
	protected final void drawContent(final Canvas canvas) {
		super.drawContent(canvas);
	}

	@Override
	public final void drawDates(final Canvas canvas, final float y) {
		// The passed y is ignored; dates sit on the lower band's outer top edge.
		drawDateLabels(canvas, y, volumeTopF);
	}

	/**
	 * The start and stop arguments are ignored; drawing two segments leaves the label strip
	 * between priceBottom and volumeTop free of the line.
	 */
	@Override
	protected final void drawVerticalLine(final Canvas canvas, final float x, final float startXY, final float stopXY) {
		drawDashedLine(canvas, x, priceTop, x, priceBottom, AppConfig.gridLineColor);
		drawDashedLine(canvas, x, volumeTop, x, volumeBottom, AppConfig.gridLineColor);
	}

	@Override
	protected final void drawGrid(final Canvas canvas, final int intTimeDate) {
		drawDateGrid(canvas, new Paint(), intTimeDate, getPaddingLeft() + getAxisWidth(), getPaddingTop(), getHeight() - getPaddingBottom());
	}

	/**
	 * Draws one bar per visible record from the zero line to volumes[0], but only when
	 * indicatorColors[0] is not negative. A record whose close is at least its volumeTotal gets an
	 * upColor outline; otherwise it gets a filled fallColor bar.
	 */
	@Override
	protected final void drawExtra(final Canvas canvas, final int firstIndex, final int stopIndex) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (indicatorColors[0] >= 0) {
			// Half the width less one pixel leaves a gap between neighbours; barWidth 8 gives 3,
			// so a bar spans x0 - 3 to x0 + 3.
			final float barWidth_2 = barWidth / 2.0f - 1.0f;
			final float base = baseY(0) + 1.0f;
			for (int i = firstIndex; i < stopIndex; i++) {
				final TradeRecord pick = items.elementAt(i);
				final float x0 = indexToX(i - firstIndex);
				final float y0 = baseY(items.elementAt(i).volumes[0]);
				if (pick.close >= pick.volumeTotal) {
					// A bar under one pixel tall would vanish, so a flat line is drawn at the base
					// instead.
					if (Math.abs(y0 - base) < 1.0f) {
						AppConfig.drawAliasFreeLine(canvas, x0 - barWidth_2, base, x0 + barWidth_2, base, upColor, paint);
					} else {
						AppConfig.drawRectOutline(canvas, x0 - barWidth_2 - 0.5f, y0, x0 + barWidth_2, base , upColor, paint);
					}
				} else {
					if (Math.abs(y0 - base) < 1.0f) {
						AppConfig.drawAliasFreeLine(canvas, x0 - barWidth_2, base, x0 + barWidth_2 + 1.0f, base, fallColor, paint);
					} else {
						AppConfig.fillRectangle(canvas, x0 - barWidth_2 - 1.0f, y0 + 1.0f, x0 + barWidth_2, base, fallColor, paint);
					}
				}
			}
		}
	}

	/**
	 * Draws a summary box over the lower band for the records selectStart to selectEnd, then the
	 * close button centred on the box's top-right corner. The frame is inset by half the button
	 * width on each side, and the fill is 2 pixels larger than the stroked border.
	 */
	@Override
	public final void drawSelection(final Canvas canvas, final Paint paint) {
		// 画框
		final float left = getPaddingLeft() + getAxisWidth();
		final float right = getWidth() - getPaddingRight();
		final float top = volumeTop;
		final float bottom = volumeBottom;
		paint.setStrokeWidth(2);
		if (closeButtonBitmap == null)
			closeButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_btn_close);
		closeButtonWidth = closeButtonBitmap.getWidth();
		closeButtonHeight = closeButtonBitmap.getHeight();
		int extraWidth = closeButtonWidth / 2;

		// 底色
		final float left1 = left - 2 + extraWidth, right1 = right + 2 - extraWidth;
		final float top1 = top - 2, bottom1 = bottom + 2;
		paint.setColor(0xEE333000);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(left1, top1, right1, bottom1), 5, 5, paint);

		final float left2 = left + extraWidth, right2 = right - extraWidth;
		final float top2 = top, bottom2 = bottom;
		paint.setColor(AppConfig.COLOR_SELECT_BORDER);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(left2, top2, right2, bottom2), 5, 5, paint);

		final int pointCount = items == null ? 0 : items.size();

		final CodedItem[][] selectableInfos = new CodedItem[4][2];
		final String[][] selectableInfoStrings = new String[][] { { "起始时间：", "成交量：" }, { "结束时间：", "涨幅：" }, { "最高价：", "涨跌：" }, { "最低价：", "震幅：" } };

		// Splits what is left after four text rows into six gaps, since ascent is negative; it
		// uses the paint's text size as passed in, before size 13 is set below.
		final float lineHeight = (bottom - top + 4.0f * paint.ascent()) / 6.0f;
		// An end equal to pointCount is left as it is and fails the check below, so only the frame
		// and the button are drawn.
		if (selectEnd > pointCount) {
			selectEnd = pointCount - 1;
		}
		// Each bound must lie in firstIndex..pointCount - 1. If selectStart is after selectEnd,
		// the loop does not run, so high and low stay at the first record's values and the
		// quantity is 0.
		if (selectStart >= firstIndex && selectStart < pointCount && selectEnd >= firstIndex && selectEnd < pointCount) {
			final TradeRecord firstPoint = items.elementAt(selectStart);
			final TradeRecord lastPoint = items.elementAt(selectEnd);
			int highness = firstPoint.type;
			int lowness = firstPoint.type;
			long quantity = 0;
			// The high is taken from type and the low from direction over the whole range, both
			// inclusive. The quantity sums amounts[0] as a long.
			for (int i = selectStart; i <= selectEnd; i++) {
				final TradeRecord theP = items.elementAt(i);
				if (highness < theP.type) {
					highness = theP.type;
				}
				if (lowness > theP.direction) {
					lowness = theP.direction;
				}
				quantity += theP.amounts[0];
			}

			paint.setAntiAlias(true);
			paint.setTextSize(13);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
			selectableInfos[0][0] = new CodedItem(0, String.valueOf(firstPoint.time), AppConfig.textColor);
			selectableInfos[1][0] = new CodedItem(0, String.valueOf(lastPoint.time), AppConfig.textColor);
			// One formatter is reused, so each entry's type and value are set just before its
			// formatText call; the type selects the format.
			PriceFormatter cell = new PriceFormatter(paint);
			cell.type = 3;
			cell.value = highness;
			selectableInfos[2][0] = new CodedItem(0, cell.formatText(), cell.getColor());
			cell.type = 4;
			cell.value = lowness;
			selectableInfos[3][0] = new CodedItem(0, cell.formatText(), cell.getColor());
			cell.type = 5;
			cell.value = Math.abs(quantity);
			selectableInfos[0][1] = new CodedItem(0, cell.formatText(), cell.getColor());
			cell.type = 46;
			// A non-positive low gives 0 and avoids dividing by zero. The range is in units of
			// 1/10000 of the low, rounded half away from zero: high 1005 and low 1001 give 39.96,
			// plus 0.5 is 40.46, cut to 40.
			if (lowness > 0) {
				float chgRrfRate = 10000.0f * (highness - lowness) / lowness;
				if (chgRrfRate < 0) {
					chgRrfRate -= 0.5f;
				} else if (chgRrfRate > 0) {
					chgRrfRate += 0.5f;
				}
				cell.value = (int) (chgRrfRate);
			} else
				cell.value = 0;
			selectableInfos[3][1] = new CodedItem(0, cell.formatText(), cell.getColor());
			cell.type = 42;
			// The change is measured from the first record's volumeTotal to the last record's
			// close, scaled and rounded the same way: 2000 to 2050 gives 250.0 + 0.5, cut to 250.
			cell.prevClose = firstPoint.volumeTotal;
			int cf = lastPoint.close - firstPoint.volumeTotal;
			if (cell.prevClose > 0)// 防止除零错误
			{
				float chgRrfRate = 10000.0f * (cf) / firstPoint.volumeTotal;
				if (chgRrfRate < 0) {
					chgRrfRate -= 0.5f;
				} else if (chgRrfRate > 0) {
					chgRrfRate += 0.5f;
				}
				cell.value = (int) (chgRrfRate);
			} else {
				cell.value = 0;
			}
			// 收盘涨幅
			selectableInfos[1][1] = new CodedItem(0, cell.formatText(), cell.getColor());
			// 收盘涨跌
			cf = lastPoint.close - firstPoint.volumeTotal;
			cell.type = 41;
			cell.value = cf;
			selectableInfos[2][1] = new CodedItem(0, cell.formatText(), cell.getColor());

			// Labels are right-aligned so they end at x, and values are left-aligned so they start
			// there; the label width is taken from a fixed sample string plus 10 pixels.
			final float labelWidth = 10.0f + paint.measureText("啦啦啦啦：");
			final float valueWidth = right - left - 20.0f;
			// Each of the four rows moves down one text height plus lineHeight, and the two
			// columns start half of valueWidth apart.
			float currentY = top2;
			for (int r = 0; r < selectableInfos.length; r++) {
				currentY += (-paint.ascent()) + lineHeight;
				for (int l = 0; l < selectableInfos[0].length; l++) {
					final float x = left + extraWidth + (valueWidth / selectableInfos[0].length * l) + labelWidth;
					paint.setColor(0xffffffff);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(selectableInfoStrings[r][l], x, (currentY), paint);
					paint.setTextAlign(Paint.Align.LEFT);
					// In these items the id holds the text colour.
					paint.setColor(selectableInfos[r][l].getId());
					canvas.drawText(selectableInfos[r][l].getName(), x, (currentY), paint);
				}
			}
		}

		// The button is drawn even when no valid range was shown, and clearSelect tests the same
		// box.
		canvas.drawBitmap(closeButtonBitmap, right - closeButtonWidth, top - closeButtonHeight / 2, paint);
	}

	/**
	 * Computes the band layout, visibleCount and firstIndex. Example with no padding, height 600
	 * and label height 20: the usable height of 540 gives a lower band of 180 and an upper band of
	 * 360, so topY is 30, bottomY 390, priceTop 0, priceBottom 400, volumeTopF 400, volumeTop 420
	 * and volumeBottom 600.
	 */
	@Override
	public final void initColors() {
		int n = items == null ? 0 : items.size();

		final float top = getPaddingTop(), bottom = getPaddingBottom();
		final float height = getHeight() - getLabelHeight() * 3 - top - bottom;
		final float vheight = height / 3.0f;
		final float theight = height - vheight;
		topY = (long) (top + getLabelHeight() + getLabelHeight() / 2.0f);
		bottomY = (long) (topY + theight);

		priceTop = top;
		priceBottom = top + theight + getLabelHeight() * 2.0f;
		volumeTopF = (long) priceBottom;
		volumeBottomF = (long) (volumeTopF + vheight + getLabelHeight());
		volumeTop = volumeTopF + getLabelHeight();
		volumeBottom = (int) volumeBottomF;

		// The width left after padding, the axis and one bar's width, divided by barWidth and
		// truncated.
		visibleCount = (int) ((getWidth() - getPaddingRight() - getPaddingLeft() - barWidth - axisWidth) / barWidth);

		// Each call scrolls to the newest records: with 250 records and visibleCount 100,
		// firstIndex becomes 150, and with fewer records than fit it becomes 0.
		firstIndex = n - visibleCount;
		if (firstIndex < 0) {
			firstIndex = 0;
		}
	}

	@Override
	protected final void drawGridLines(final Canvas canvas) {
		// Refreshes the band edges before any of them are used below.
		initColors();

		// 画网格
		final float height = getLabelHeight();
		// Grid rows across the upper band are spaced by (label height + bottomY - topY) /
		// (gridCount + 1).
		drawGrid(canvas, priceTop, priceBottom, false, (height + (bottomY - topY)) / (gridCount + 1), gridCount);

		// 画量线
		// 1 先画边框
		final float alignTop = volumeTopF;
		final float alignBottom = volumeBottom;
		this.paint.setColor(AppConfig.gridLineColor);
		final float alignLeft = getPaddingLeft() + axisWidth;
		final float alignRight = getWidth() - getPaddingRight();
		final Paint paint = this.paint;
		paint.setAntiAlias(true);
		// The half-pixel inset puts the one-pixel border on whole pixels.
		drawRectWithStyle(canvas, alignLeft + 0.5f, alignTop + 0.5f, alignRight - 0.5f, alignBottom - 0.5f, Paint.Style.STROKE, paint);
		// 2 画基准线
		for (int i = 0; i <= 0; i++) {
			// The loop runs once, for i = 0, and draws a line at indexData[1] only when indexData
			// has more than two entries; the +2 shifts it down two pixels.
			if (i + 1 < indexData.length - 1) {
				final long index = indexData[i + 1];
				final float y = baseY(index) + 2;
				drawLineSegment(canvas, alignLeft, y, alignRight, y, paint);
			}
		}
	}

	@Override
	protected final void drawFootnote(final Canvas canvas, final float totalWidth) {
		final float height = getLabelHeight();
		// Spans from totalWidth to the right edge and from half a label above topY to half a label
		// below bottomY, each trimmed by one pixel.
		if (footnote != null) {
			drawTextBox(canvas, footnote, totalWidth, topY - height / 2.0f + 1.0f, getWidth() - getPaddingRight(), bottomY + height / 2.0f - 1.0f);
		}
	}

	/**
	 * Draws a dot per visible record at overlay.getValue(i, 0), coloured up, down or equal by the
	 * sign of getValue(i, 1). Nothing is drawn without an overlay or when getStartIndex(0) is
	 * negative, and records before that start are skipped.
	 */
	@Override
	final void drawBase(final Canvas canvas, final int firstIndex, final int stopIndex) {
		int offset = -1;
		if (overlay == null || ((offset = overlay.getStartIndex(0)) < 0)) {
			return;
		}
		// 划线计算
		final float topY = this.volumeTop;
		final float bottomY = volumeBottom;
		float lastBaseY = -1;
		float lastX = -1;
		float x = lastX;
		float y = 0;
		final Paint paint = new Paint();
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);

		for (int i = firstIndex; i < stopIndex; i++) {
			if (i < offset) {
				continue;
			}
			x = indexToX(i - firstIndex);
			long curBase = overlay.getValue(i, 0);
			long sign = overlay.getValue(i, 1);
			int color = AppConfig.equalColor;
			if (sign > 0) {
				color = AppConfig.upColor;
			} else if (sign < 0) {
				color = AppConfig.downColor;
			}
			// 没有数据且时间超过 minVolume 的点不画
			if (curBase == 0 && items.elementAt(i).time > minVolume && minVolume > 0) {
				continue;
			}

			y = baseY(curBase);

			if (lastBaseY < 0 || lastX < 0) {
				if (i - firstIndex > 0 && i > offset) {
					lastX = indexToX(i - firstIndex - 1);
					long rule = items.elementAt(i - 1).volumes[0];
					lastBaseY = baseY(rule);
				}
			}

			// The radius is half a bar less one pixel, at least 1: barWidth 8 gives 3.
			int lineThickness = (int) (barWidth / 2.0f - 1.0f);
			if (lineThickness <= 0) {
				lineThickness = 1;
			}

			// Keeps y at least one radius inside the band's edges; the circle is then centred one
			// radius above y.
			if (y - lineThickness < topY) {
				y = topY + lineThickness;
			} else if (y + lineThickness > bottomY) {
				y = bottomY - lineThickness;
			}

			paint.setColor(color);
			canvas.drawCircle(x, y - lineThickness, lineThickness, paint);

			lastBaseY = y;
			lastX = x;
		}
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * While selecting, only a tap inside the close button's box, at the right end of the lower
	 * band's top edge, ends the selection; other taps are ignored. When not selecting, the event
	 * goes to the superclass.
	 */
	@Override
	public final void clearSelect(final MotionEvent event) {
		boolean flag = false;
		if (isSelecting()) {
			final float x = event.getX(), y = event.getY();
			final float left = getWidth() - getPaddingRight();

			final float top = volumeTop;

			final float left_a = left - closeButtonWidth, top_b = top - closeButtonHeight / 2;
			if (x >= left_a && x <= left_a + closeButtonWidth) {
				if (y >= top_b && y <= top_b + closeButtonHeight) {
					flag = true;
				}
			}

			if (flag) {
				// 点击了选择框的关闭按钮
				setSelecting(false);
			}

		} else {
			super.clearSelect(event);
		}
	}

	@Override
	protected final void drawTopRow(Canvas canvas) {
		final float topY = priceTop;
		final float bottomY = priceBottom;
		final float oldTop = volumeTop;
		final float oldBottomY = volumeBottom;
		// topRowItems label the upper band; markers, when present, label the lower band.
		if (markers != null) {
			drawLabelsAligned(canvas, topRowItems, topY, axisWidth + getPaddingLeft(), bottomY);
			drawLabelsAligned(canvas, markers, oldTop, axisWidth + getPaddingLeft(), oldBottomY);
		} else {
			drawLabelsAligned(canvas, topRowItems, topY, axisWidth + getPaddingLeft(), bottomY);
		}
	}

	/**
	 * Tracks four kinds of runs of records, each a start and end index pair with -1 for none,
	 * matched by fixed thresholds on volumes[0] to volumes[2] of the record and the one or two
	 * before it. A run ends when a record at least two past its last match is checked without
	 * matching, or at the list's last record, and its block is then drawn; a run still open when
	 * the loop stops before the list's end is not drawn.
	 */
	@Override
	protected final void drawPostOverlay(final Canvas canvas, final int firstIndex, final int stopIndex) {
		final float bottom = volumeBottom;
		final float top = volumeTop;
		int figdtr = -1, figdts = -1, ghdyyr = -1, ghdyys = -1, sxgdr = -1, sxgds = -1, bcfbs = -1, bcfbr = -1;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 连续满足条件的K线记为一段（起点、终点），一段结束后画出对应的色块
		for (int x = firstIndex; x < stopIndex; x++) {
			final TradeRecord pick = items.elementAt(x);
			// Needs x of at least 2, so records 0 and 1 never start or end a run.
			if ((x - 1 > 0) && ((x - 1) < items.size())) {
				TradeRecord lastkey = items.elementAt(x - 1);
				// This run is filled in downColor, from just under the zero line to the band
				// bottom, one bar beyond each end.
				if (((pick.volumes[2] < 12000 && pick.volumes[1] < 8000 && ((pick.volumes[0] < 7200) || (lastkey.volumes[0] < 5000))) && ((pick.volumes[1] > lastkey.volumes[1])
						|| (pick.volumes[0] > lastkey.volumes[0])))
						|| ((pick.volumes[2] < 8000 && pick.volumes[1] < 7000 && pick.volumes[0] < 15000) && (pick.volumes[0] > lastkey.volumes[0]))
						|| ((pick.volumes[2] < 10000 && pick.volumes[1] < 7000 && pick.volumes[0] < 1000))) {
					if (sxgdr < 0) {
						sxgdr = x;
					}
					sxgds = x;
				} else {
					// Example of the end rule: matches at 10 and 11, then a miss at 12 keeps the
					// run since 12 - 11 = 1, and a miss at 13 draws the block from one bar before
					// 10 to one bar after 11.
					if ((sxgdr >= 0) && (((x - sxgds) >= 2) || (x == items.size() - 1))) {
						final float startX = indexToX(sxgdr - firstIndex - 1);
						float startY = baseY(0) + 1.0f;
						final float stopX = indexToX(sxgds - firstIndex + 1); 
						float stopY;
						// A block under one pixel tall is stretched by the d2 dimension so it
						// stays visible; the blocks below do the same.
						if (Math.abs(bottom - startY) < 1.0f) {
							if (bottom > startY) {
								startY = bottom - getResources().getDimension(R.dimen.d2);
								stopY = bottom;
							} else {
								stopY = startY - getResources().getDimension(R.dimen.d2);
							}
						} else {
							stopY = bottom;
						}
						AppConfig.fillRectangle(canvas, startX, startY, stopX, stopY, AppConfig.downColor, paint);
						sxgdr = -1;
						sxgds = -1;
					}
				}
				// Matches when the previous record's three values exceed fixed levels and
				// volumes[2] and volumes[0] crossed between that record and this one; the run's
				// end is checked further down.
				if (lastkey.volumes[1] > 85000 && lastkey.volumes[0] > 85000 && lastkey.volumes[2] > 65000 && hasCross(lastkey, pick, 2, 0)) {
					if (figdtr < 0) {
						figdtr = x;
					}
					figdts = x;
				}
				// Needs x of at least 3; the end checks for the other three runs live inside this
				// block, so they run only from there on.
				if ((x - 2 > 0) && ((x - 2) < items.size())) {
					TradeRecord beforekey = items.elementAt(x - 2);
					if ((beforekey != null) && (lastkey != null) && (pick != null)) {
						if (
							(pick.volumes[2] < 15000 && lastkey.volumes[2] < 15000 && pick.volumes[1] < 18000) &&
								(pick.volumes[0] > lastkey.volumes[0] && (hasCross(pick, lastkey, 0, 2)) &&
								(pick.volumes[0] > pick.volumes[1]) &&
								(lastkey.volumes[0] < 5000 || beforekey.volumes[0] < 5000)) &&
							((pick.volumes[1] >= pick.volumes[2]) || (lastkey.volumes[0] < 1000))
						   ) {
							bcfbr = x;
							if (bcfbs < 0) {
								bcfbs = x;
							}
						} else {
							// This run is filled in upColor between the levels for 0 and 8000,
							// spanning half a bar past the run's first and last records.
							int draw = (int) (barWidth / 2.0f);
							if ((bcfbs >= 0) && (((x - bcfbr) >= 2) || (x == items.size() - 1))) {
								float topYddrl = indexToX(bcfbs - firstIndex) - draw;
								float topXddrl = baseY(8000);
								float bottomYaqs = indexToX(bcfbr - firstIndex) + draw;
								float bottomXas = 1.0f + baseY(0);
								if (Math.abs(bottomXas - topXddrl) < 1.0f) {
									if (bottomXas > topXddrl) {
										topXddrl = bottomXas - getResources().getDimension(R.dimen.d2);
									} else {
										bottomXas = topXddrl - getResources().getDimension(R.dimen.d2);
									}
								}
								AppConfig.fillRectangle(canvas, topYddrl, topXddrl, bottomYaqs, bottomXas, AppConfig.upColor, paint);
								bcfbr = -1;
								bcfbs = -1;
							}
						}
					}
					if (
							((pick.volumes[1] < lastkey.volumes[1] && lastkey.volumes[1] > 80000)
								&& ((lastkey.volumes[0] > 95000) || (beforekey.volumes[0] > 95000))
							) && (
									((pick.volumes[2] > 60000) && (pick.volumes[0] < 83500)
									&& (pick.volumes[0] < pick.volumes[1]) && (pick.volumes[0] < pick.volumes[2] + 4000))
							)) {

						if (ghdyyr < 0) {
							ghdyyr = x;
						}
						ghdyys = x;
					} else {
						// The outline runs from the band top to the level for 95000, one bar
						// beyond each end of the run, with a 2-pixel stroke restored to 1
						// afterwards.
						if ((ghdyyr >= 0) && (((x - ghdyys) >= 2) || (x == items.size() - 1))) {
							final float aqstopX = indexToX(ghdyyr - firstIndex - 1);
							final float topYaqs = indexToX(ghdyys - firstIndex + 1);
							float bottomYas = baseY(95000);
							paint.setStrokeWidth(2);
							float bottomXas;
							if (Math.abs(bottomYas - top) < 1.0f) {
								if (bottomYas > top) {
									bottomXas = bottomYas - getResources().getDimension(R.dimen.d2);
								} else {
									bottomYas = top - getResources().getDimension(R.dimen.d2);
									bottomXas = top;
								}
							} else {
								bottomXas = top;
							}
							AppConfig.drawRectOutline(canvas, aqstopX, bottomXas, topYaqs, bottomYas, AppConfig.upColor, paint);
							paint.setStrokeWidth(1);
						}
					}

					if (figdtr >= 0 && ((x - figdts >= 2) || (x == items.size() - 1))) {
						// The filled block spans half a bar past the run's ends, between the band
						// top and the level for 95000, and is drawn only when this test on the
						// other run's indices passes; that run is reset after this check, so its
						// indices from the same pass are still seen here.
						if (ghdyyr <= figdts || ghdyys > figdtr) {
							int draw = (int) (barWidth / 2.0f);
							final float topYaqs = indexToX(figdtr - firstIndex) - draw;
							final float bottomYas = indexToX(figdts - firstIndex) + draw;
							float topXddrl = baseY(95000);
							float bottomXas;
							if (Math.abs(topXddrl - top) < 1.0f) {
								if (topXddrl > top) {
									bottomXas = topXddrl - getResources().getDimension(R.dimen.d2);
								} else {
									topXddrl = top - getResources().getDimension(R.dimen.d2);
									bottomXas = top;
								}
							} else {
								bottomXas = top;
							}
							AppConfig.fillRectangle(canvas, topYaqs, bottomXas, bottomYas, topXddrl, 0xFF0000FF, paint);
						}
						figdtr = -1;
						figdts = -1;
					}

					if (ghdyyr >= 0 && ((x - ghdyys >= 2) || (x == items.size() - 1))) {
						ghdyyr = -1;
						ghdyys = -1;
					}

				}
			}
		}
	}

	@Override
	protected final void drawBottomRow(final Canvas canvas) {
		final Paint paint = this.paint;
		paint.setAntiAlias(true);
		// Rows sit one text ascent below their top: bottomRowItems at the top padding, and events
		// at the lower band's outer top.
		final float y0 = -paint.ascent();

		final float itemX = axisWidth + getPaddingLeft() + 3.0f;
		final float itemY = getPaddingTop() + y0;
		drawLabelsRow(canvas, bottomRowItems, itemX, itemY);
		drawLabelsRow(canvas, events, itemX, y0 + volumeTopF);
	}

	/**
	 * Draws a vertical line through the selected record in both bands and a box of its values
	 * whose first label depends on intervalType being below 100; nothing happens when
	 * selectedIndex is outside firstIndex..n - 1.
	 */
	@Override
	protected final void drawCrosshair(final Canvas canvas) {
		final Paint paint = new Paint();
		final int n = items == null ? 0 : items.size();
		if (selectedIndex < firstIndex || selectedIndex >= n) {
			return;
		}

		final float x = indexToX(selectedIndex - firstIndex);

		paint.setColor(colorBg);
		paint.setAntiAlias(true);
		canvas.drawLine(x, priceTop, x, priceBottom, paint);
		canvas.drawLine(x, volumeTop, x, volumeBottom, paint);

		setTextSizeDp(paint, 13);
		final float boxWidth = axisWidth * 5 / 4;
		float boxLeft = axisWidth + getPaddingLeft();
		// 如果在中线左边，则框画到中线右边
		if (selectedIndex < (firstIndex + n) / 2) {
			// With firstIndex 100 and n 200, the test compares against 150, so index 120 puts the
			// box at the right.
			boxLeft = rightX - boxWidth - 1;
		}
		final float top = priceTop;
		float y = top + getLabelHeight();
		// The box height is size times two text lines, one for a label and one for its value.
		int size = infoMode == 0 ? 7 : 3;
		paint.setAntiAlias(false);

		paint.setColor(colorCheckBg);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(boxLeft, y - 1, boxLeft + boxWidth, y + size * (-paint.ascent() - 0.8f) * 2),
				6, 6, paint);

		paint.setColor(colorCheckBorder);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(boxLeft, y - 1, boxLeft + boxWidth - 1, y + size * (-paint.ascent() - 0.8f) * 2), 6,
				6, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		y -= paint.ascent() - 3;
		if (intervalType < 100) {
			AppConfig.drawTextWithMeasure(canvas, "日期", boxLeft + 2, y, Paint.Align.LEFT, colorName, 13, paint);
		} else {
			AppConfig.drawTextWithMeasure(canvas, "时间", boxLeft + 2, y, Paint.Align.LEFT, colorName, 13, paint);
		}
		y -= paint.ascent() + 1.5f;
		final TradeRecord crossPoint = items.elementAt(selectedIndex);
		// Only the last four decimal digits of time are formatted.
		AppConfig.drawTextWithMeasure(canvas, formatDateTime(crossPoint.time % 10000), boxLeft + boxWidth - 1, y, Paint.Align.RIGHT, colorName, 13, paint);
		y -= paint.ascent() + 1.5f;

		final PriceFormatter cell = new PriceFormatter(paint);
		cell.signFlag = 13;
		cell.marketType = quote.code;
		// The change is measured against the previous record's close, or, for the first record,
		// against its own volumeTotal.
		if (selectedIndex > 0) {
			cell.prevClose = items.elementAt(selectedIndex - 1).close;
		} else {
			cell.prevClose = crossPoint.volumeTotal;
		}

		cell.type = 0;

		if (infoMode == 0) {
			// 开盘
			AppConfig.drawTextWithMeasure(canvas, "开盘", boxLeft + 2, y, Paint.Align.LEFT, colorName, 13, paint);
			y -= paint.ascent() + 1.5f;
			cell.value = crossPoint.volumeTotal;
			cell.drawWithColors(colorPalette, canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
			y -= paint.ascent() + 1.5f;
			// 最高
			AppConfig.drawTextWithMeasure(canvas, "最高", boxLeft + 2, y, Paint.Align.LEFT, colorName, 13, paint);
			y -= paint.ascent() + 1.5f;
			cell.value = crossPoint.type;
			cell.drawWithColors(colorPalette, canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
			y -= paint.ascent() + 1.5f;
			// 最低
			AppConfig.drawTextWithMeasure(canvas, "最低", boxLeft + 2, y, Paint.Align.LEFT, colorName, 13, paint);
			y -= paint.ascent() + 1.5f;
			cell.value = crossPoint.direction;
			cell.drawWithColors(colorPalette, canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
			y -= paint.ascent() + 1.5f;
		}
		// 收盘
		AppConfig.drawTextWithMeasure(canvas, "收盘", boxLeft + 2, y, Paint.Align.LEFT, colorName, 13, paint);
		y -= paint.ascent() + 1.5f;
		cell.value = crossPoint.close;
		cell.drawWithColors(colorPalette, canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
		y -= paint.ascent() + 1.5f;
		// 涨跌幅
		AppConfig.drawTextWithMeasure(canvas, "涨跌幅", boxLeft + 2, y, Paint.Align.LEFT, colorName, 13, paint);
		y -= paint.ascent() + 1.5f;
		cell.type = 42;
		// Rounded like the range in drawSelection: prevClose 1000 and close 1012 give 120.0 + 0.5,
		// cut to 120.
		if (cell.prevClose > 0) {// 防止除零错误
			float chgRrfRate = 10000.0f * (crossPoint.close - cell.prevClose) / cell.prevClose;
			if (chgRrfRate < 0) {
				chgRrfRate -= 0.5f;
			} else if (chgRrfRate > 0) {
				chgRrfRate += 0.5f;
			}
			cell.value = (int) (chgRrfRate);
		} else {
			cell.value = 0;
		}
		cell.drawWithColors(colorPalette, canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
		y -= paint.ascent() + 1.5f;
		// 成交量
		AppConfig.drawTextWithMeasure(canvas, "成交量", boxLeft + 2, y, Paint.Align.LEFT, colorName, 13, paint);
		y -= paint.ascent() + 1.5f;
		cell.type = 5;
		cell.value = crossPoint.amounts[0];
		cell.drawWithColors(colorPalette, canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
	}
}
