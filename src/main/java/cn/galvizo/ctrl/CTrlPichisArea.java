/*
 * Draws a historical candlestick chart inside an Android view, with optional overlay and indicator
 * lines, date grid lines and labels, a footnote text box, an info box for the selected bar and a
 * range-selection mode. Setters store the records, price range, overlay, indicator and display
 * flags. drawContent first calls initColors to compute topY, bottomY, visibleCount and firstIndex,
 * and every coordinate helper then reads those values. It then draws, in order, the grid, the
 * candles, the overlay lines (the branch depends on overlay.getLineCount()), the indicator lines,
 * the footnote, the crosshair box and the selection shading. Touch handlers convert x to an item
 * index with xToIndex plus firstIndex, update selectedIndex or the selection bounds, notify
 * dataSource and call invalidate.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.galvizo.AppConfig;
import cn.galvizo.data.Article;
import cn.galvizo.data.Indicator;
import cn.galvizo.data.MaIndicator;
import cn.galvizo.data.StockQuote;
import cn.galvizo.data.TradeRecord;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.PriceFormatter;

import java.util.List;
import java.util.Vector;

// 历史K线图形区域
public class CTrlPichisArea extends CTrlPicAreaAbstract
{
	static int downColor = AppConfig.downColor;
	static int textColor = AppConfig.textColor;
	/**
	 * Colour for bars whose close is below volumeTotal in the plain drawing path, and for every
	 * bar in the bsFlag <= 0 branch.
	 */
	static int fallColor = 0xff009807;
	static int upColor = AppConfig.upColor;

	/**
	 * topY, bottomY and firstIndex are recomputed by initColors at the start of each drawContent,
	 * so values read between draws come from the last layout.
	 */
	protected long bottomY = 0;  // K线底部y坐标
	/**
	 * Absolute index in items of the leftmost visible bar; initColors sets it to count -
	 * visibleCount, clamped at 0, so the newest bars fill the view.
	 */
	protected int firstIndex = 0; // 第一条线index坐标
	protected long topY = 0;  // K线顶部y坐标
	protected float barWidth = 8; // 棒的宽度
	/**
	 * Only entries 0 and 4 are read, by priceToY and valueToY.
	 */
	protected int[] priceRange = new int[5]; // 价格范围, 0为最高, 4为最低
	protected long[] indexData = new long[3]; // 指数数据
	protected Vector<TradeRecord> items = null; // 历史数据项数组指针
	/**
	 * Its lines are drawn on the price scale (valueToY), after any overlay.
	 */
	protected MaIndicator indicator2 = null; // 指标指针
	/**
	 * 0 makes drawCrosshair show six label/value pairs; any other value shows only close and
	 * change.
	 */
	protected int infoMode = 0; // 信息指标显示方式
	protected StockQuote quote = new StockQuote(); // 行情指针
	protected int[] indicatorColors = new int[7]; // 指标颜色
	protected List markers = null;  // 标记指针
	protected List events = null;
	protected boolean selecting = false; // 选择状态
	/**
	 * selectStart and selectEnd are absolute item indices, not offsets from firstIndex.
	 */
	protected int selectStart = 0;  // 选择起点
	protected int selectEnd = 0;
	/**
	 * Decoded lazily the first time a selection is drawn, then reused.
	 */
	protected Bitmap pointIcon = null;
	/**
	 * Gates drawFootnote in drawContent; the crosshair box is drawn regardless.
	 */
	protected boolean showCross; // 显示提示文字
	protected int visibleCount;
	/**
	 * Right edge of the plot, set by drawContent; drawCrosshair uses it to place the info box on
	 * the right.
	 */
	protected float rightX;
	protected String[] footnote;
	/**
	 * When 0, bars before the first item past minVolume are coloured by bsFlag and get B/S
	 * markers.
	 */
	protected int mode2;
	protected int pending = 0;
	/**
	 * Values below 100 treat time as a date-style key (time / 100 for grid changes, '/'
	 * separator); other values use time / 10000 and ':'.
	 */
	protected int intervalType;
	protected float textSize = 13;
	/**
	 * Overlay lines are placed with baseY rather than the price scale.
	 */
	protected Indicator overlay = null;

	// 分界时间, 与数据项的time比较
	protected int minVolume;

	// 获取一个点在底部的坐标
	protected float baseY(long volume)
	{
		return bottomY;
	}

	// 价格在图形中显示的y坐标换算
	private float valueToY(long value)
	{
		// Linear interpolation: y = (topY*(v-low) + bottomY*(high-v)) / (high-low). With topY 20,
		// bottomY 220, high 1000, low 0 and v 250, this gives (5000 + 165000) / 1000 = 170.
		long retval;

		retval = topY * (value - priceRange[4]) + bottomY
				* (priceRange[0] - value);

		float ret;
		ret = topY;
		// If high equals low, the division is skipped and every value maps to topY.
		if (priceRange[0] - priceRange[4] != 0)
			ret = (int) (retval / (priceRange[0] - priceRange[4])); //简化运算
		// Values outside the range are pinned to the plot edges instead of drawn past them.
		if (ret < topY)
			ret = topY;
		else if (ret > bottomY)
			ret = bottomY;
		return ret;
	}

	public CTrlPichisArea(Context context)
	{
		super(context);
	}

	public CTrlPichisArea(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Centre x of the bar slot at an offset from firstIndex. For example, axisWidth 50, padding 0,
	 * barWidth 8 and index 2 give 50 + 16 + 4 = 70.
	 */
	protected float indexToX(int index)
	{
		return axisWidth + getPaddingLeft() + barWidth * index + (barWidth / 2);
	}

	/**
	 * Inverse of indexToX. It returns a fractional offset from firstIndex, clamped between 0 and
	 * the last item's offset; callers truncate it to int. x = 70 with the sizes above gives (70 -
	 * 4 - 50) / 8 = 2. With no items and x past the first slot, the result is -1.
	 */
	private float xToIndex(float x)
	{
		float ret = (x - (barWidth / 2) - axisWidth - getPaddingLeft())
				/ barWidth;
		int count = 0;
		if (items != null)
		{
			count = items.size();
		}
		if (ret < 0)
		{
			ret = 0;
		} else if (ret + firstIndex >= (count - 1))
		{
			ret = count - firstIndex - 1;
		}
		return ret;
	}

	/**
	 * Draws each indicator line across items from..to-1 as connected segments. The value from
	 * getColor(index) is used as the first item index that has data, and a negative value skips
	 * the line. The first visible point joins back to the previous item's value when one exists,
	 * so the line enters from the left edge instead of starting mid-chart.
	 */
	private void drawIndicatorLines(Canvas canvas, int from, int to)
	{
		if (indicator2 == null)
			return;
		int count = indicator2.getCount();
		int[] colors = indicator2.getColors();

		for (int index = 0; index < count; ++index)
		{
			int color = colors[index];

			Paint paint = new Paint();
			int beginIndex = indicator2.getColor(index);
			if (beginIndex < 0)
				continue;
			paint.setAntiAlias(true);
			paint.setColor(color);
			paint.setStrokeWidth(1.5f);
			float lastX = -1, lastY = -1, x, y;
			for (int i = from; i < to; ++i)
			{
				if (i >= beginIndex)
				{
					x = indexToX(i - from);
					long value = indicator2.getValue(i, index);
					// 价格为 0 则不绘制
					if (value == 0
							&& ((TradeRecord) items.elementAt(i)).time > minVolume
							&& minVolume > 0)
						continue;
					y = valueToY(value);

					if (lastX < 0 || lastY < 0)
					{
						if (i - from > 0 && i > beginIndex)
						{
							lastX = indexToX(i - from - 1);
							lastY = valueToY(indicator2.getValue(i - 1, index));
						} else
						{
							lastX = x;
							lastY = y;
						}
					}
					canvas.drawLine(lastX, lastY, x, y, paint); // 画线
					lastX = x;
					lastY = y;
				}
			}

			paint.setAntiAlias(false);
			paint.setStrokeWidth(1f);
		}
	}

	/**
	 * Lays out the plot. The top is pushed down by one label height, the bottom reserves 1.5 label
	 * heights for dates, and one extra bar width is subtracted from the usable width. For example,
	 * width 850, padding 0, axisWidth 50 and barWidth 8 give visibleCount (850-8-50)/8 = 99; with
	 * 150 items, firstIndex becomes 51.
	 */
	public void initColors()
	{

		int count = 0;
		if (items != null)
		{
			count = items.size();
		}

		long reserveBottomHeight = (long) (getLabelHeight() * 3f / 2f);
		topY = getPaddingTop() + (long) getLabelHeight();
		bottomY = (getHeight() - getPaddingBottom()) - reserveBottomHeight;
		visibleCount = (int) ((getWidth() - getPaddingRight()
				- getPaddingLeft() - barWidth - axisWidth) / barWidth); //减掉一个棒的宽度
		firstIndex = count - visibleCount;
		if (firstIndex < 0)
		{
			firstIndex = 0;
		}
	}

	/**
	 * Same segment logic as drawIndicatorLines for one overlay line, but the y values come from
	 * baseY.
	 */
	private void drawOverlayLine(Canvas canvas, int index, int from, int to,
								 int color)
	{
		if (overlay == null)
			return;
		Paint paint = new Paint();
		int beginIndex = overlay.getColor(index);
		if (beginIndex < 0)
			return;
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(1.5f);
		float lastX = -1, lastY = -1, x, y;
		for (int i = from; i < to; ++i)
		{
			if (i >= beginIndex)
			{
				x = indexToX(i - from);
				long value = overlay.getValue(i, index);
				// 价格为 0 则不绘制
				if (value == 0
						&& ((TradeRecord) items.elementAt(i)).time > minVolume
						&& minVolume > 0)
					continue;
				y = baseY(value); //叠加底部

				if (lastX < 0 || lastY < 0)
				{
					if (i - from > 0 && i > beginIndex)
					{
						lastX = indexToX(i - from - 1);
						lastY = baseY(overlay.getValue(i - 1, index));
					} else
					{
						lastX = x;
						lastY = y;
					}
				}
				canvas.drawLine(lastX, lastY, x, y, paint); // 画线
				lastX = x;
				lastY = y;
			}
		}

		paint.setAntiAlias(false);
		paint.setStrokeWidth(1f);
	}

	private void drawOverlays(Canvas canvas, int from, int to)
	{
		int count = overlay.getCount();
		for (int i = 0; i < count; ++i)
		{
			drawOverlayLine(canvas, i, from, to, overlay.getColors()[i]);
		}
	}

	private void drawOverlaysWithBase(Canvas canvas, int from, int to)
	{
		drawExtra(canvas, from, to);
		int count = overlay.getCount();
		for (int i = 1; i < count; ++i)
		{
			drawOverlayLine(canvas, i, from, to, overlay.getColors()[i]);
		}
	}

	/**
	 * 绘制买卖信号叠加框
	 */
	private void drawSignBars(Canvas canvas, int from, int to)
	{
		Paint paint = new Paint();
		int index = 2;
		int beginIndex = overlay.getColor(index);
		if (beginIndex < 0)
			return;

		float x, y;
		float base = baseY(0);
		for (int i = from; i < to; ++i)
		{
			long value = overlay.getValue(i, index);
			x = indexToX(i - from);
			y = baseY(value);

			if (value >= 0)
			{
				paint.setColor(upColor);
			} else
			{
				paint.setColor(downColor);
			}

			canvas.drawLine(x, base, x, y, paint); // 画线
		}

	}

	/**
	 * Uses a fixed seven-colour palette indexed by line number instead of the overlay's colours,
	 * so overlay.getCount() must not exceed seven. The drawPostOverlay hook runs afterwards.
	 */
	private void drawColoredOverlays(Canvas canvas, int from, int to)
	{
		int[] colors = {0xff8c8a8c, 0xffffff00, 0xffff009c, 0xff3165ce,
				0xff00ff00, 0xff9c659c, 0xffff659c};

		int count = overlay.getCount();
		for (int i = 0; i < count; ++i)
		{
			drawOverlayLine(canvas, i, from, to, colors[i]);
		}
		drawPostOverlay(canvas, from, to);
	}

	protected void drawExtra(Canvas canvas, int from, int to)
	{
	}

	// 画历史数据上的额外内容
	protected void drawPostOverlay(Canvas canvas, int from, int to)
	{
	}

	/**
	 * The box spans from x to the right padding edge, and vertically from half a label height
	 * below the top padding to 1.5 label heights above the bottom.
	 */
	protected void drawFootnote(Canvas canvas, float x)
	{
		float textSize = getLabelHeight();
		if (footnote != null)
		{
			drawTextBox(canvas, footnote, x, getPaddingTop() + textSize / 2
							+ 0.5f, getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom() - (textSize * 3 / 2 + 0.5f));
		}
	}

	/**
	 * Splits source at CR/LF and wraps each run to the width. It estimates characters per line
	 * from one third of a three-character sample's width, measures the run only once it reaches
	 * that count or the last character, and breaks before the current character when the run is
	 * too wide. For example, width 102 gives w 100; a 30 px sample gives len 10, so the first
	 * measurement comes at 11 characters.
	 */
	private void wrapText(String source, Vector result, float width)
	{
		if (source == null || source.length() == 0)
			return;

		float w = width - 2;
		int len = (int) (w / (paint.measureText("赢家理") / 3));
		char[] chars = source.toCharArray();
		int start = -1, cnt = chars.length;
		for (int i = 0; i < cnt; ++i)
		{
			// Empty runs between consecutive line breaks produce no line.
			if (chars[i] == '\r' || chars[i] == '\n')
			{
				if (start >= 0 && i > start)
				{
					result.addElement(new String(chars, start, i - start));
					start = -1;
				}
				continue;
			}
			if (start < 0)
			{
				start = i;
			}
			if (i - start < len && i != cnt - 1)
			{
				continue;
			}

			float length = paint.measureText(new String(chars, start, i - start
					+ 1));
			if (length > w)
			{
				result.addElement(new String(chars, start, i - start));
				start = i;
			}
			// The last character always flushes whatever remains, including a run just restarted
			// after a width break.
			if (i == cnt - 1)
			{
				result.addElement(new String(chars, start, i - start + 1));
			}

		}
	}

	void drawBase(Canvas canvas, int from, int to)
	{
		if (overlay == null)
		{
		}
	}

	@Override
	protected void drawContent(Canvas canvas)
	{
		// Must run before any drawing, because priceToY, indexToX and the grid all read the layout
		// it computes.
		initColors();
		Paint paint = new Paint();

		Paint paint2 = new Paint();
		setTextSizeDp(paint2, 19);
		TradeRecord item;
		float x, y0, y1, y2, y3;
		int count = 0;
		if (items != null)
		{
			count = items.size();
		}
		// Half the candle body width less one pixel, leaving a gap between neighbouring bars.
		float barWidth2 = barWidth / 2 - 1;
		rightX = getWidth() - getPaddingRight();

		// The grid is drawn first so candles and lines paint over it.
		drawGrid(canvas, count);

		// Holds the first visible index whose time exceeds a positive minVolume. 0 means none was
		// found, so a match at index 0 is not kept and the next match is recorded instead.
		int fot = 0;

		for (int i = firstIndex; i < count; ++i)
		{
			item = (TradeRecord) items.elementAt(i);
			x = indexToX(i - firstIndex);

			if (fot == 0 && ((TradeRecord) items.elementAt(i)).time > minVolume
					&& minVolume > 0)
			{
				fot = i;
			}

			// 行情绘制
			y0 = priceToY(item.volumeTotal);//开盘
			y1 = priceToY(item.type);//最高
			y2 = priceToY(item.direction);//最低
			y3 = priceToY(item.close);//收盘

			// In the bsFlag branch, the colour depends on bsFlag (positive gives upColor,
			// otherwise fallColor). The body is hollow when close >= volumeTotal and filled
			// otherwise. The else branch colours by close versus volumeTotal.
			if (mode2 == 0 && fot == 0) // 画上方的箭头
			{
				paint.setAntiAlias(false);
				if (item.bsFlag > 0)
				{
					if (item.close >= item.volumeTotal) // 阳线绘制
					{
						if (y3 == y0)
						{
							drawColoredLine(canvas, x - barWidth2, y3, x
									+ barWidth2, y3, upColor, paint);
						} else
						{
							strokeRect(canvas, x - barWidth2 - 1, y3, x
									+ barWidth2, y0, upColor, paint); // 画矩形(箱体)
						}
						drawColoredLine(canvas, x, y1, x, y3, upColor, paint); // 画线(上影线)
						drawColoredLine(canvas, x, y2, x, y0, upColor, paint); // 画线(下影线)
					} else
					// 阴线绘制
					{
						if (y3 > y0)
						{
							fillRect(canvas, x - barWidth2 - 1, y0, x
									+ barWidth2, y3, fallColor, paint);
						}
						if (y3 == y0)
						{
							drawColoredLine(canvas, x - barWidth2, y3, x
									+ barWidth2, y3, upColor, paint);
						} else
						// 画水平线(箱体)
						{
							fillRect(canvas, x - barWidth2 - 1, y0, x
									+ barWidth2, y3, upColor, paint);
						}
						drawColoredLine(canvas, x, y1, x, y0, upColor, paint); // 画线(上影线)
						drawColoredLine(canvas, x, y2, x, y3, upColor, paint); // 画线(下影线)

					}
				} else
				{
					if (item.close >= item.volumeTotal) // 阳线绘制
					{
						if (y3 == y0)
						{
							drawColoredLine(canvas, x - barWidth2, y3, x
									+ barWidth2, y3, fallColor, paint);
						} else
						{
							strokeRect(canvas, x - barWidth2 - 1, y3, x
									+ barWidth2, y0, fallColor, paint); // 画矩形(箱体)
						}
						drawColoredLine(canvas, x, y1, x, y3, fallColor, paint); // 画线(上影线)
						drawColoredLine(canvas, x, y2, x, y0, fallColor, paint); // 画线(下影线)
					} else
					// 阴线绘制
					{
						if (y3 == y0)
						{

							drawColoredLine(canvas, x - barWidth2, y3, x
									+ barWidth2, y3, fallColor, paint);
						} else
						// 画水平线(箱体)
						{
							fillRect(canvas, x - barWidth2 - 1, y0, x
									+ barWidth2, y3, fallColor, paint);
						}
						drawColoredLine(canvas, x, y1, x, y0, fallColor, paint); // 画线(上影线)
						drawColoredLine(canvas, x, y2, x, y3, fallColor, paint); // 画线(下影线)
					}
				}

				paint.setAntiAlias(true);
				// A buy marker goes below the low point y2 and a sell marker above the high point
				// y1. Because ascent is negative, subtracting it moves the "B" baseline below the
				// arrow.
				if (item.bsFlag == 1)
				{
					setTextSizeDp(paint2, textSize);
					paint2.setColor(upColor);
					drawDirectionArrow(canvas, (byte) 1, x, y2 + 2, paint2);
					paint2.setTextAlign(Paint.Align.LEFT);
					canvas.drawText("B", x - paint2.measureText("B") / 2, y2
							- paint2.ascent() + 5, paint2);
				} else if (item.bsFlag == -1)
				{
					setTextSizeDp(paint2, textSize);
					paint2.setColor(downColor);
					// 空
					drawDirectionArrow(canvas, (byte) -1, x, y1 - 2, paint2);
					paint2.setTextAlign(Paint.Align.LEFT);
					canvas.drawText("S", x - paint2.measureText("S") / 2, y1
							+ paint2.ascent() + 5, paint2);
				}
				paint.setAntiAlias(false);
			} else
			{
				paint.setAntiAlias(false);
				if (item.close >= item.volumeTotal) // 阳线绘制
				{
					if (y3 == y0)
					{
						drawColoredLine(canvas, x - barWidth2, y3, x
								+ barWidth2, y3, upColor, paint);
					} else
					{
						strokeRect(canvas, x - barWidth2 - 1, y3, x
								+ barWidth2, y0, upColor, paint); // 画矩形(箱体)
					}
					drawColoredLine(canvas, x, y1, x, y3, upColor, paint); // 画线(上影线)
					drawColoredLine(canvas, x, y2, x, y0, upColor, paint); // 画线(下影线)
				} else
				// 阴线绘制
				{
					if (y3 == y0)
					{
						drawColoredLine(canvas, x - barWidth2, y3, x
								+ barWidth2, y3, fallColor, paint);

					} else
					// 画水平线(箱体)
					{
						fillRect(canvas, x - barWidth2 - 1, y0, x + barWidth2
								+ 1, y3 + 1, fallColor, paint);
					}
					drawColoredLine(canvas, x, y1, x, y0, fallColor, paint); // 画线(上影线)
					drawColoredLine(canvas, x, y2, x, y3, fallColor, paint); // 画线(下影线)
				}
			}
			Article detail = item.tradeDetail;

		}
		// 画指标线
		if (overlay != null)
			overlay.setData(items);
		if (overlay != null && overlay.getLineCount() == 0)
			drawOverlaysWithBase(canvas, firstIndex, count);
		else if (overlay != null && overlay.getLineCount() == 1)
		{
			drawSignBars(canvas, firstIndex, count);
			drawOverlayLine(canvas, 0, firstIndex, count,
					overlay.getColors()[0]);
			drawOverlayLine(canvas, 1, firstIndex, count,
					overlay.getColors()[1]);
		} else if (overlay != null && overlay.getLineCount() == 2)
			drawOverlays(canvas, firstIndex, count);
		else if (overlay != null && overlay.getLineCount() == 4)
			drawColoredOverlays(canvas, firstIndex, count);
		else if (overlay != null && overlay.getLineCount() == 3)
		{
			drawBase(canvas, firstIndex, count);
		} else
		// 一般历史数据
		{
			drawExtra(canvas, firstIndex, count);
		}
		drawIndicatorLines(canvas, firstIndex, count);

		// The footnote box starts at the bar just before the first item past minVolume.
		if (fot > 0 && showCross && mode2 == 0)
		{
			drawFootnote(canvas, indexToX(fot - firstIndex - 1));
		}

		drawCrosshair(canvas);
		// Draws a frame over the selected range with a handle icon at mid-height on each end. It
		// then clips out both icons and the frame interior, so the translucent black fill only
		// dims the rest of the plot. These clips remain in force for drawSelection.
		if (selecting)
		{
			if (pointIcon == null)
			{
				pointIcon = BitmapFactory.decodeResource(getResources(),
						R.drawable.finance_point);
			}

			float startX = indexToX(selectStart - firstIndex);

			float endX = indexToX(selectEnd - firstIndex);

			float startY = topY - 5;
			float endY = bottomY + 5;

			paint.setStrokeWidth(3);

			float leftx = getPaddingLeft();
			float rightx = getWidth() - getPaddingRight();

			// Holds the frame height (endY - startY) despite its name; half of it centres the
			// icons vertically on the frame.
			float width = endY - startY;

			strokeRect(canvas, startX, startY, endX, endY, AppConfig.colorSelectFrame, paint);

			float left = startX - pointIcon.getWidth() / 2;
			float left1 = endX - pointIcon.getWidth() / 2;
			float right = startX + pointIcon.getWidth() / 2;
			float right1 = endX + pointIcon.getWidth() / 2;
			float top2 = startY - pointIcon.getHeight() / 2 + width / 2;
			float bottom2 = startY + pointIcon.getHeight() / 2 + width / 2;

			canvas.drawBitmap(pointIcon, left, top2, paint);
			canvas.drawBitmap(pointIcon, left1, top2, paint);

			canvas.clipRect(left, top2, right, bottom2, Region.Op.DIFFERENCE);

			canvas.clipRect(left1, top2, right1, bottom2, Region.Op.DIFFERENCE);

			canvas.clipRect((float) startX + 1.5f, (float) startY + 1.5f,
					(float) endX - 1.5f, (float) endY - 1.5f,
					Region.Op.DIFFERENCE);
			fillRect(canvas, leftx, 0, rightx, getHeight(), 0x66000000,
					paint);
			drawSelection(canvas, paint);
		}

	}

	public void drawSelection(Canvas canvas, Paint paint)
	{
	}

	/**
	 * Dates start at the left plot edge, past the axis; the bottom leaves one label height for the
	 * date row.
	 */
	protected void drawGrid(Canvas canvas, int count)
	{
		Paint paint = new Paint();
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom() - getLabelHeight();

		float reserveLeftWidth = getAxisWidth();
		float x = getPaddingLeft() + reserveLeftWidth;

		float x0 = x;

		drawDateGrid(canvas, paint, count, x0, top, bottom);
	}

	/**
	 * Ignored while a range is being selected; otherwise the touched bar becomes selectedIndex,
	 * listeners are told and the view redraws.
	 */
	public final void selectAt(MotionEvent event)
	{
		if (!selecting)
		{

			selectedIndex = (int) xToIndex(event.getX()) + firstIndex;

			if (dataSource != null)
			{
				dataSource.notifyListeners(selectedIndex);

			}
			invalidate();

		}
	}

	public final void setQuote(StockQuote stock)
	{
		quote = stock;
	}

	public final void setOverlay(Indicator lines)
	{
		overlay = lines;
	}

	public final void setIndicator(MaIndicator indicator2)
	{
		this.indicator2 = indicator2;
	}

	public final void setShowCross(boolean show)
	{
		showCross = show;
	}

	public final void setIndexData(long[] data)
	{
		indexData = data;
	}

	public final void setFootnote(String[] notes)
	{
		footnote = notes;
	}

	/**
	 * Keeps the caller's Vector; later changes to it appear on the next draw.
	 */
	public final void setItems(Vector hisItems)
	{
		items = hisItems;

	}

	/**
	 * Starts the range at the leftmost visible bar and ends it at the last item, using firstIndex
	 * from the most recent layout.
	 */
	public final void setSelecting(boolean selectState)
	{
		selecting = selectState;
		selectStart = firstIndex;
		selectEnd = (items == null ? 0 : items.size()) - 1;
		invalidate();
	}

	public final void setIndicatorColors(int[] colors)
	{
		indicatorColors = colors;
	}

	public final void setBarWidth(float w)
	{
		barWidth = w;
	}

	public final void setMarkers(List ms)
	{
		markers = ms;
	}

	/**
	 * Ignores touches above topY or below bottomY. A touch outside the range extends the nearer
	 * end; one inside moves the closer endpoint, with ties going to the start. With start 10 and
	 * end 20, index 15 sets start to 15, and index 16 sets end to 16.
	 */
	public final void extendSelection(MotionEvent event)
	{
		if (!selecting)
		{
			return;
		}
		float yEvent = event.getY();
		if (yEvent < topY || yEvent > bottomY)
		{
			return;
		}
		int index = (int) xToIndex(event.getX());
		index += firstIndex;
		if (index < selectStart)
		{
			selectStart = index;
		} else if (index > selectEnd)
		{
			selectEnd = index;
		} else
		{
			if (index - selectStart > selectEnd - index)
				selectEnd = index;
			else
				selectStart = index;
		}
		invalidate();
	}

	/**
	 * The array must have at least five entries; index 0 is the top of the scale and index 4 the
	 * bottom.
	 */
	public final void setPriceRange(int[] priceRange)
	{
		this.priceRange = priceRange;
	}

	public final void setEvents(List es)
	{
		events = es;
	}

	public final void setIntervalType(int type)
	{
		intervalType = type;
	}

	/**
	 * Combines extendSelection while selecting with selectAt otherwise, in one handler.
	 */
	public final void touchSelect(MotionEvent event)
	{
		if (selecting)
		{
			float yEvent = event.getY();
			if (yEvent < topY || yEvent > bottomY)
			{
				return;
			}
			int index = (int) xToIndex(event.getX());
			index += firstIndex;
			if (index < selectStart)
			{
				selectStart = index;
			} else if (index > selectEnd)
			{
				selectEnd = index;
			} else
			{
				if (index - selectStart > selectEnd - index)
					selectEnd = index;
				else
					selectStart = index;
			}
			invalidate();
		} else
		{

			selectedIndex = (int) xToIndex(event.getX()) + firstIndex;

			if (dataSource != null)
			{
				dataSource.notifyListeners(selectedIndex);
			}
			invalidate();

		}
	}

	/**
	 * Same interpolation and clamping as valueToY, for int inputs; used for the candle prices.
	 */
	protected final float priceToY(int volume)
	{
		long retval;

		retval = topY * (volume - priceRange[4]) + bottomY
				* (priceRange[0] - volume);

		float ret;
		ret = topY;
		if (priceRange[0] - priceRange[4] != 0)
			ret = (int) (retval / (priceRange[0] - priceRange[4])); //简化运算

		if (ret < topY)
			ret = topY;
		else if (ret > bottomY)
			ret = bottomY;
		return ret;
	}

	public final int getFirstIndex()
	{
		return firstIndex;
	}

	public final void setMinVolume(int n)
	{
		minVolume = n;
	}

	public final Vector getItems()
	{
		return items;
	}

	public final void setMode(int m)
	{
		mode2 = m;
	}

	/**
	 * Draws a vertical line through the selected bar and an info box. The box goes on the right
	 * when the selection is in the left half of the visible range, otherwise on the left. Its
	 * height reserves two text rows (label and value) per entry: six entries when infoMode is 0,
	 * three otherwise.
	 */
	protected void drawCrosshair(Canvas canvas)
	{
		Paint paint = new Paint();
		int count = 0;
		if (items != null)
		{
			count = items.size();
		}
		// clearSelect sets -1 and off-screen selections also fall here, so nothing is drawn for
		// them.
		if (selectedIndex < firstIndex || selectedIndex >= count) // 没点中
			return;
		float x = indexToX(selectedIndex - firstIndex);
		float top = 1 + (getPaddingTop() + getLabelHeight() / 2f);
		float bottom = getHeight() - getPaddingBottom() - getLabelHeight() * 3f
				/ 2f;
		paint.setColor(colorBg);
		paint.setAntiAlias(true);
		canvas.drawLine(x, top, x, bottom, paint);
		final int textSize = 13;
		setTextSizeDp(paint, textSize);
		float w = axisWidth * 5f / 4f; // 基准宽度
		float left = getPaddingLeft() + axisWidth;
		if (selectedIndex < (firstIndex + count) / 2)
		{
			left = rightX - w - 1;
		}

		int lcount;
		if (infoMode == 0)
		{
			lcount = 6;
		} else
		{
			lcount = 3;
		}
		float yText;

		paint.setAntiAlias(false);
		paint.setColor(colorCheckBg);
		paint.setStyle(Style.FILL);
		RectF r = new RectF(left, top - 1, left + w, top + (-paint.ascent() - 0.8f) * 2 * lcount);
		canvas.drawRoundRect(r, 6f, 6f, paint);
		paint.setColor(colorCheckBorder);
		paint.setStyle(Style.STROKE);
		r = new RectF(left, top - 1, left + w - 1, top + (-paint.ascent() - 0.8f)
				* 2 * lcount);
		canvas.drawRoundRect(r, 6f, 6f, paint);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		int color = getResources().getColor(R.color.text);

		TradeRecord record = (TradeRecord) items.elementAt(selectedIndex);
		yText = top - (paint.ascent() - 3);
		if (intervalType < 100)
		{
			AppConfig.drawTextWithMeasure(canvas, "日期", left + 2, yText, Align.LEFT, color,
					textSize, paint);
		} else
		{
			AppConfig.drawTextWithMeasure(canvas, "时间", left + 2, yText, Align.LEFT, color,
					textSize, paint);
		}

		yText -= paint.ascent() + 1.5f;
		// Only the last four digits of time are shown. For example, 70930 becomes 930, shown as
		// "9/30" or "9:30" by formatDateTime.
		AppConfig.drawTextWithMeasure(canvas, formatDateTime(record.time % 10000), left + w - 1,
				yText, Align.RIGHT, color, textSize, paint);
		yText -= paint.ascent() + 1.5f;

		PriceFormatter cell = new PriceFormatter(paint);
		cell.signFlag = 13;
		cell.marketType = quote.code;
		// Change is measured against the previous item's close, or this item's volumeTotal for the
		// first item.
		if (selectedIndex > 0)
		{
			cell.prevClose = ((TradeRecord) items.elementAt(selectedIndex - 1)).close;
		} else
		{
			cell.prevClose = record.volumeTotal;
		}
		cell.type = 0;

		if (infoMode == 0)
		{
			// 开
			AppConfig.drawTextWithMeasure(canvas, "开盘", left + 2, yText, Align.LEFT, color,
					textSize, paint);
			yText -= paint.ascent() + 1.5f;

			cell.value = record.volumeTotal;

			cell.draw(canvas, left + w - 1, yText, Align.RIGHT);
			yText -= paint.ascent() + 1.5f;

			// 高
			AppConfig.drawTextWithMeasure(canvas, "最高", left + 2, yText, Align.LEFT, color,
					textSize, paint);
			yText -= paint.ascent() + 1.5f;

			cell.value = record.type;
			cell.draw(canvas, left + w - 1, yText, Align.RIGHT);
			yText -= paint.ascent() + 1.5f;

			// 低
			AppConfig.drawTextWithMeasure(canvas, "最低", left + 2, yText, Align.LEFT, color,
					textSize, paint);
			yText -= paint.ascent() + 1.5f;

			cell.value = record.direction;
			cell.draw(canvas, left + w - 1, yText, Align.RIGHT);
			yText -= paint.ascent() + 1.5f;
		}

		// 收
		AppConfig.drawTextWithMeasure(canvas, "收盘", left + 2, yText, Align.LEFT, color, textSize,
				paint);
		yText -= paint.ascent() + 1.5f;

		cell.value = record.close;
		cell.draw(canvas, left + w - 1, yText, Align.RIGHT);
		yText -= paint.ascent() + 1.5f;

		// 涨跌幅
		AppConfig.drawTextWithMeasure(canvas, "涨跌幅", left + 2, yText, Align.LEFT, color,
				textSize, paint);
		yText -= paint.ascent() + 1.5f;

		cell.type = 42;
		if (cell.prevClose > 0)
		{
			// Change in hundredths of a percent, rounded half away from zero. For example,
			// prevClose 800 and close 811 give 137.5, which rounds to 138.
			float ratio = ((float) (record.close - cell.prevClose) * 10000
					/ cell.prevClose);
			if (ratio < 0)
			{
				ratio -= 0.5f;
			} else if (ratio > 0)
			{
				ratio += 0.5f;
			}

			cell.value = (int) ratio;
		} else
		{
			cell.value = 0;
		}

		cell.draw(canvas, left + w - 1, yText, Align.RIGHT);
	}

	public final float getBarWidth()
	{
		return barWidth;
	}

	/**
	 * Splits the value into the part before the last two digits and those two digits zero-padded.
	 * For example, 905 becomes "9/05" when intervalType < 100, otherwise "9:05".
	 */
	protected final String formatDateTime(int timestamp)
	{
		return intervalType < 100 ? (String.valueOf(timestamp / 100) + '/' + AppConfig
				.padLeft((timestamp % 100), 2))
				: (String.valueOf(timestamp / 100) + ':' + AppConfig.padLeft(
				(timestamp % 100), 2));

	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	public final boolean isSelecting()
	{
		return selecting;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

	}

	public void drawDates(Canvas canvas, float rightBound)
	{
		float top = getHeight() - getPaddingBottom();
		drawDateLabels(canvas, rightBound, top);
	}

	/**
	 * Walks the visible items and considers a label whenever the date key changes at or past
	 * rightBound. It adds the year part (date / 100) to the first label and whenever it changes,
	 * and stops once a label would run past the view's right edge. A label is drawn only if at
	 * least one sample-label width separates it from the last drawn x, and rightBound still
	 * advances for skipped labels.
	 */
	public void drawDateLabels(Canvas canvas, float rightBound, float top)
	{
		int lastDate = 0;
		int lastYear = 0;

		int count = 0;
		if (items != null)
		{
			count = items.size();
		}
		TradeRecord item;
		float x, left;
		// Starting from bar 0's x, the first bar sits zero distance away, so it never gets a
		// label.
		left = indexToX(0); // 取日棒的第一根棒

		int textSize = 11;
		Paint paint = new Paint();
		setTextSizeDp(paint, textSize);
		int cnt = (int) paint.measureText("08/20") + 1;

		for (int i = firstIndex; i < count; ++i)
		{
			item = (TradeRecord) items.elementAt(i);
			x = indexToX(i - firstIndex);

			int date;
			if (intervalType < 100)
			{
				date = item.time / 100;
			} else
			{
				date = item.time / 10000;
			}
			if (lastDate != date && x >= rightBound)
			{

				paint.setColor(colorName);
				paint.setAntiAlias(false);

				float left2 = x + 1;

				int year = date / 100;
				String stamp;
				if (lastYear != year)
				{
					lastYear = year;
					stamp = String.valueOf(year) + '/'
							+ AppConfig.padLeft(date % 100, 2);
				} else
					stamp = AppConfig.padLeft(date % 100, 2);
				int dateWidth = (int) paint.measureText(stamp) + 1;
				if (left2 + dateWidth >= getWidth())
				{
					break;
				}
				paint.setAntiAlias(true);
				paint.setColor(colorName);
				paint.setTextAlign(Align.CENTER);

				// Centres the text vertically in a one-label-high band that ends at top.
				float yText = top - (getLabelHeight() + paint.ascent()) / 2;

				if (x - left >= cnt)
				{
					canvas.drawText(stamp, left2, yText, paint);
					left = x;
				}
				rightBound = left2 + dateWidth;
				lastDate = date;
			}
		}
	}

	protected void drawVerticalLine(Canvas canvas, float x, float top, float bottom)
	{
		drawDashedLine(canvas, x, top, x, bottom, AppConfig.gridLineColor);
	}

	/**
	 * Repeats the date-change walk of drawDateLabels to place dashed vertical lines, never at the
	 * first visible bar. It then draws the labels one text line below bottom. The parameter
	 * reserveLeftWidth carries the absolute x of the plot's left edge.
	 */
	protected final void drawDateGrid(Canvas canvas, Paint paint, int count,
									  float reserveLeftWidth, float top, float bottom)
	{
		if (count > 0)
		{
			setTextSizeDp(paint, 11);

			int cnt = (int) paint.measureText("08/20") + 1; // 原标签宽度
			TradeRecord item;
			float x, left;
			left = indexToX(0); // 取日棒的第一根棒
			int lastDate = 0;
			int lastYear = 0;
			float rightBound = reserveLeftWidth;
			for (int i = firstIndex; i < count; ++i)
			{
				item = (TradeRecord) items.elementAt(i);
				x = indexToX(i - firstIndex);

				// 竖直方向的虚线和时间标签
				int date;
				if (intervalType < 100)
				{
					date = item.time / 100;
				} else
				{
					date = item.time / 10000;
				}
				if (lastDate != date && x >= rightBound)
				{
					paint.setAntiAlias(false);
					float left2 = x + 1; // 竖直方向虚线总是在名称右边

					int year = date / 100;
					String stamp;
					if (lastYear != year)
					{
						lastYear = year;
						stamp = String.valueOf(year) + '/'
								+ AppConfig.padLeft(date % 100, 2);
					} else
						stamp = AppConfig.padLeft(date % 100, 2);
					int dateWidth = (int) paint.measureText(stamp) + 1;
					paint.setAntiAlias(true);

					paint.setTextAlign(Align.LEFT); // 临时设置
					if (i != firstIndex && x - left >= cnt)
					{
						drawVerticalLine(canvas, x, top, bottom);
						left = x;
					}
					rightBound = left2 + dateWidth;
					lastDate = date;
				}
			}
		}

		// When count is 0, the text size above was not set, so this line height comes from the
		// paint's default size.
		Paint.FontMetrics fm = paint.getFontMetrics();
		bottom = (float) (bottom + Math.ceil(fm.descent - fm.ascent));

		drawDateLabels(canvas, reserveLeftWidth, bottom);
	}

	/**
	 * Tries each string in order, wrapping it to the box width, and keeps the first one whose line
	 * count fits (bottom - top) / textHeight. For example, a 100 px box with 16 px lines fits 6.
	 * If none fits, only the background is drawn. This uses the shared paint, leaving its colour,
	 * size and alignment changed.
	 */
	protected final void drawTextBox(Canvas canvas, String[] text, float left,
									 float top, float right, float bottom)
	{
		int count = 0;
		if (text == null || text.length == 0)
		{
			return;
		}
		Paint paint = this.paint;
		paint.setColor(AppConfig.colorTextBoxBg);
		setTextSizeDp(paint, textSize);
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);

		float textHeight = -paint.ascent() + 1; // 实际一行字的高度
		Vector result = new Vector();
		for (int j = 0; j < text.length; ++j)
		{
			wrapText(text[j], result, getWidth() - getPaddingRight() - left);
			if (result.size() > (int) ((bottom - top) / textHeight))
			{
				result.removeAllElements();
			} else
			{
				break;
			}
		}


		count = result.size();
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setColor(AppConfig.textColor);
		paint.setTextAlign(Align.LEFT);
		for (int j = 0; j < count; ++j)
		{
			// Centres the whole block of lines vertically; each line is also centred horizontally
			// between left and the right padding edge.
			float yTemp = (top + bottom) / 2 - textHeight * count / 2
					- paint.ascent() + 1;
			yTemp += j * textHeight;
			String value = (String) result.elementAt(j);
			if (value == null)
			{
				continue;
			}
			float valueWidth = paint.measureText(value);
			canvas.drawText((String) result.elementAt(j),
					(getWidth() + left - getPaddingRight() - valueWidth) / 2,
					yTemp, paint);
		}
	}

	/**
	 * Setting -1 makes drawCrosshair skip the info box; listeners receive -1 as well. Nothing
	 * happens while selecting.
	 */
	public void clearSelect(MotionEvent event)
	{

		if (!selecting)
		{

			selectedIndex = -1;

			if (dataSource != null)
			{
				dataSource.notifyListeners(selectedIndex);
			}
			invalidate();

		}

	}

}
