/*
 * Draws a price history chart: candles or a close-price line above, a selectable indicator band
 * below, a period menu and a header of quote figures. ReadData decodes a bit-packed reply into
 * HistoryItem objects kept in ascending time order in items, and WriteData sends back the request
 * state. Each frame, OnDraw runs prepareDraw for layout and updateRange for tick prices and
 * indicator bounds of the visible tail. It then draws bars and icons and ends with drawBackground.
 * Touches and keys change period, bar width or indicator and re-request data; outside compactMode
 * both flipper sub-views follow this block's life cycle.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.Article;
import cn.galvizo.data.StockQuote;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Implements VoidCallback only through onDone, which repaints. All bar data lives in items, and
 * every coordinate comes from the bounds and bands that prepareDraw sets each frame.
 */
public class CBlockPicHis extends CBlockPic implements VoidCallback {
	/**
	 * Static, so one value is shared by every instance. prepareDraw resets it each frame to 1.8
	 * times the height of a 13 px text line, and the compact layout and onClickArea read it.
	 */
	private static float rowHeight = 20;
	/**
	 * Parallel to periodCodes: entry i names code i. Codes under 100 are day-based periods and
	 * codes of 100 and above are minute periods. That split decides how ReadData decodes times and
	 * how dates and times are formatted.
	 */
	protected static String periodNames[] = { "\u65e5K", "\u5468K", "\u6708K",
			"5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f" };
	/**
	 * ReadData maps codes 100 to 103 to a default spacing of 5, 15, 30 and 60 minutes between
	 * bars.
	 */
	protected static byte periodCodes[] = { 0, 1, 2, 100, 101, 102, 103 };
	/**
	 * Static, so counts persist across instances for the life of the process. Slot 0 counts the
	 * task posted for the out-of-test case, and slots 1 to 5 count indicator types 8 to 12 (slot =
	 * type - 7). A slot stops posting once it reaches the matching pushLimits entry.
	 */
	private static int[] pushCounts = new int[6];
	private static int[] pushLimits = { 1, 1, 1, 1, 1, 1 };
	/**
	 * Parallel to indicatorCodes. drawIndicatorMenu and the tab hit test in OnMouseDown and
	 * OnMouseUp both measure these names at text size 11, so the tabs on screen and the hit test
	 * agree only while both keep that size.
	 */
	protected String indicatorNames[] = { "\u8d44\u91d1\u535a\u5f08",
			"\u5927\u5355\u6bd4\u7387", "\u8d44\u91d1\u6d41\u53d8",
			"\u7b79\u7801\u805a\u6563", "\u8d85\u7ea7\u8d44\u91d1", "MACD", "KDJ", "RSI",
			"WR", "VR" };
	protected byte indicatorCodes[] = {9, 10, 8, 11, 12, 3, 4, 5, 6, 7};

	/**
	 * Bottom of the date row below the chart. prepareDraw sets it, and OnDraw uses it as the lower
	 * edge of the frame drawn around that row.
	 */
	protected float footerY = 0;
	/**
	 * Holds HistoryItem objects in ascending time order, which findIndex's binary search depends
	 * on, so add items only through insertSorted. OnReSume may point this at another block's
	 * Vector, after which both blocks share and change the same list.
	 */
	protected Vector items = new Vector();
	/**
	 * Pixel width of one bar column. Zooming steps through 2, 4, 6 and 10, and indexToX,
	 * updateRange and the visible count all scale by it.
	 */
	protected int barWidth = 6;
	/**
	 * Narrowest bar width since the last InitData. WriteData asks for m_nScreenWidth /
	 * lastBarWidth bars, so only zooming out below this width needs a new request; zooming in
	 * reuses the bars already held.
	 */
	private int lastBarWidth = 6;
	/**
	 * Width in pixels kept free right of drawBounds for the period menu; prepareDraw subtracts it
	 * from the chart's right edge.
	 */
	protected int rightPadding = 50;
	public byte period = 0;
	/**
	 * A value of 0 draws candles coloured by each bar's signal, with B and S marks. Any other
	 * value colours by close against open only and selects the K suffix in the title. A value of 1
	 * also adds 4 to GetMenuItem.
	 */
	public int viewMode = 0;
	/**
	 * updateRange merges its value range into the price range, so its lines share the price axis
	 * with the bars.
	 */
	private MovingAverageIndicator volumeIndicator = new MovingAverageIndicator(this);
	/**
	 * Code of the current indicator as set through setIndicatorType. It selects indicatorPainter,
	 * the title suffix and the follow-up request in ReadData, and it is sent in WriteData.
	 */
	protected byte indicatorType = 0;
	/**
	 * Created by setIndicatorType, and null for types it does not know. When null, no indicator
	 * series or header is drawn and the lower band keeps the default 0 to 100 range.
	 */
	protected ChartIndicator indicatorPainter = null;
	/**
	 * Bar time read from the reply when the out-of-test or tips flag is set. OnDraw starts the tip
	 * box at the first visible bar whose time is later.
	 */
	protected int highlightValue = 0;
	/**
	 * A value of 0 draws candles with the volume averages and the indicator. Any other value draws
	 * a single close-price line, makes ReadData set open, high and low to the close, and collapses
	 * the lower band in prepareDraw.
	 */
	protected byte chartMode = 0;
	/**
	 * Three optional header values from a full reply. Each is read only when its presence bit is
	 * set and stays 0 otherwise.
	 */
	int maValues[] = new int[3];
	/**
	 * Up to four optional values read after the indicator kind in a full reply. InitData sets them
	 * to -1, and each full reply first resets them to 0.
	 */
	int maPeriods[] = new int[4];
	/**
	 * Earliest and latest bar time seen in full replies, with 0 meaning none yet. WriteData sends
	 * both back in candle mode.
	 */
	protected int minValue = 0;
	protected int maxValue = 0;
	/**
	 * Zeroed by InitData and sent with every request by WriteData.
	 */
	protected int cacheStart = 0;
	protected int cacheEnd = 0;
	private int scrollOffset2 = 0;
	protected CSubTitleBar subTitleBar = null;
	protected CBlockFlipper flipper=null;
	protected CBlockPicHisFlipper indicatorFlipper=null;
	/**
	 * Receives the index of the tapped indicator tab, only in compactMode.
	 */
	protected IntCallback listener=null;
	/**
	 * When set, only the indicator band and a tab menu are drawn, the flippers are left untouched,
	 * and InitData keeps the bars in items.
	 */
	protected boolean compactMode=false;
	/**
	 * Top of the price band; indexToY clamps prices between this and minRange.
	 */
	protected float priceTop = 0;
	/**
	 * Set from bit 0x40 of the reply flag. It makes ReadData read highlightValue and may post an
	 * indicator follow-up request.
	 */
	protected boolean hasTips = false;
	protected int requestLimit = 0;
	
	/**
	 * Builds the shared news popup only when none exists yet; the popup closes on a touch outside
	 * it.
	 */
	public CBlockPicHis(Context con) {
		super(con);
		if(m_popupWindow == null){
			m_popupWindow = new PopupWindow(con);
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popbackground));
		}
	}

	/**
	 * Constructor used by layout inflation, with the same popup setup as the one-argument form.
	 */
	public CBlockPicHis(Context con, AttributeSet s) {
		super(con, s);
		if(m_popupWindow == null){
			m_popupWindow = new PopupWindow(con);
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popbackground));
		}
	}

	// binary search for an item with the same time; -1 if none
	private int findIndex(HistoryItem c) {
		// Binary search on time over items, which must be sorted ascending. With times 10, 20, 30
		// and c.time 25, index 1 gives 20 so start becomes 2. Index 2 then gives 30 so end becomes
		// 1, the loop ends and -1 is returned.
		int end = items.size() - 1;
		int start = 0;
		while (start <= end) {
			int index = (start + end) / 2;
			int value = ((HistoryItem) items.elementAt(index)).time;
			if (c.time == value)
				return index;
			if (c.time > value) {
				start = index + 1;
			} else {
				end = index - 1;
			}
		}
		return -1;
	}

	/**
	 * Splits the height from y1 to y2, less chartPaddingBottom, into one slot per period,
	 * separated by count + 1 gaps that share chartPaddingBottom. With y2 - y1 = 280,
	 * chartPaddingBottom 16 and 7 periods, each slot is 264 / 7 ≈ 37.7 px and each gap 2 px. The
	 * slot whose code equals period gets the first colour pair. handlePeriodClick uses a matching
	 * slot height and gap to map a touch back to a code.
	 */
	private void drawPeriodMenu(Canvas canvas,float x1,float y1,float x2,float y2){
		int count=periodNames.length;
		float itemHeight=(y2-y1-chartPaddingBottom)/count;
		float margin=chartPaddingBottom/(count+1);
		m_paint.setTextAlign(Paint.Align.CENTER);
		m_paint.setColor(AppConfig.textColor);
		m_paint.setTextSize(13);
		float[] radii = {1, 1, 1, 1, 1, 1, 1, 1};
		float top = y1 + margin;
		drawGradientRoundRect(canvas, x1 + 2, top, x2, top + itemHeight, radii,
				period == periodCodes[0] ? new int[]{-285248256, -290840064} : new int[]{-281519243, -284876751});
		int i = 1;
		for (; i < count; i++) {
			drawGradientRoundRect(canvas, x1 + 2, top + i * (itemHeight + margin), x2, i * (itemHeight + margin) + top + itemHeight, radii,
					period == periodCodes[i] ? new int[]{-285248256, -290840064} : new int[]{-281519243, -284876751});
			m_paint.setColor(AppConfig.borderColor);
			m_paint.setColor(AppConfig.textColor);
			canvas.drawText(periodNames[i-1], (x1+x2)/2, i * (itemHeight + margin) + top - itemHeight / 2 + margin, m_paint);
		}
		canvas.drawText(periodNames[count-1], (x1+x2)/2, i * (itemHeight + margin) + top - itemHeight / 2 + margin, m_paint);
	}

	// -1:error, otherwise the index where the item was stored
	private int insertSorted(HistoryItem c) {
		// Inserts c by time, or replaces the item with the same time, and returns its index. Each
		// pass first compares with both ends, so appending a newer bar or prepending an older one
		// finishes at once. With times 10, 20, 30, a c.time of 40 is above the end and goes to
		// index 3. A c.time of 15 narrows through the middle (20) to the range 0..0 and is
		// inserted at index 1.
		int start = 0;
		int end = items.size() - 1;
		// An empty list takes the item at index 0.
		if(end>=0){
		while (start <= end) {
			int startValue = ((HistoryItem) items.elementAt(start)).time;
			if (c.time == startValue) {
				items.setElementAt(c, start);
				return start;
			}
			if (c.time < startValue) {
				items.insertElementAt(c, start);
				return start;
			}
			int endValue = ((HistoryItem) items.elementAt(end)).time;
			if (c.time == endValue) {
				items.setElementAt(c, end);
				return end;
			}
			if (c.time > endValue) {
				items.insertElementAt(c, end + 1);
				return end + 1;
			}
			int index = (start + end) / 2;
			int value = ((HistoryItem) items.elementAt(index)).time;
			if (c.time == value) {
				items.setElementAt(c, index);
				return index;
			}
			if (c.time > value) {
				start = index + 1;
			} else {
				end = index - 1;
			}
		}
		return -1;
		}else{
			items.addElement(c);
			return start;
		}
	}

	/**
	 * Each tab is its name's width plus an equal share of the leftover space: margin = (x2 - x -
	 * total name width) / count. With 500 px, names totalling 300 px and 10 tabs, margin is 20, so
	 * a 30 px name gets a 50 px tab. Only the first and last tabs get rounded corners. The text
	 * size is put back to 13 at the end for the drawing that follows.
	 */
	private void drawIndicatorMenu(Canvas canvas, float x, float y, float x2,float y2) {
		int count=indicatorNames.length;
		float totalWidth=0;
		m_paint.setTextAlign(Paint.Align.CENTER);
		m_paint.setTextSize(11);
		for (int i = 0; i < count; i++)
			totalWidth+=m_paint.measureText(indicatorNames[i]);
		float margin=(x2 - x-totalWidth)/count;
		float w = m_paint.measureText(indicatorNames[0]) + margin;
		drawGradientRoundRect(canvas, x, y, x + w - 1, y2,
				new float[]{0,0,0,0,0,0,6,6},
				indicatorType==indicatorCodes[0]?new int[]{-285248256, -290840064}:new int[]{-281519243, -284876751});
		float[] radii = {0,0,0,0,0,0,0,0};
		x+=w;
		// Each pass draws tab i but labels tab i - 1, centring that label at x - w / 2 while w
		// still holds the previous tab's width. The last label is drawn after the loop.
		int i=1;
		while (i < count) {
			int[] colors;
			if (indicatorType == indicatorCodes[i]) {
				colors = new int[]{-285248256, -290840064};
			} else {
				colors = new int[]{-281519243, -284876751};
			}
			if (i == count - 1) {
				radii = new float[]{0,0,0,0,6,6,0,0};
				drawGradientRoundRect(canvas, x, y, x2 + 1, y2, radii, colors);
			} else {
				float w2 = m_paint.measureText(indicatorNames[i]) + margin;
				drawGradientRoundRect(canvas, x, y, x + w2 - 1, y2, radii, colors);
			}
			m_paint.setColor(AppConfig.borderColor);
			m_paint.setAntiAlias(false);
			// Anti-aliasing is switched off so the divider between tabs is a single crisp pixel
			// column.
			canvas.drawLine(x - 1, y, x - 1, y2, m_paint);
			m_paint.setAntiAlias(true);
			m_paint.setColor(AppConfig.textColor);
			canvas.drawText(indicatorNames[i - 1], x - w / 2, (y + y2) / 2
					- m_paint.ascent() / 2 - 1, m_paint);
			w = m_paint.measureText(indicatorNames[i]) + margin;
			i++;
			x += w;
		}
		canvas.drawText(indicatorNames[count - 1], x - w / 2, (y + y2) / 2
				- m_paint.ascent() / 2 - 1, m_paint);
		m_paint.setTextSize(13);
	}

	// handles a touch on the period menu at the right side of the chart
	private boolean handlePeriodClick(float x, float y) {
		// Handles a tap only at or right of drawBounds.right and not above chartTop. It finds the
		// slot by subtracting slot height plus gap until the remainder runs out: with slot 37.7
		// and gap 2, a tap 100 px below chartTop + 2 leaves 60.3, then 20.6, so i = 2. A new
		// period is saved to AppConfig.lastPeriod, InitData clears the old bars so two periods are
		// never mixed, and RequestData fetches new ones. A tap on the current period is still
		// consumed.
		boolean handled = false;
		if (!(x < drawBounds.right) && !(y < chartTop)) {
			int count = periodCodes.length;
			int bottom = getBottom();
			float interval = (bottom - chartTop - chartPaddingBottom) / count;
			float margin = chartPaddingBottom / (count + 1);
			m_paint.setTextSize(13);
			if (y > chartTop + 2 && y < bottom) {
				float offset = y - chartTop - 2;
				int i = 0;
				while (offset - interval - margin > 0) {
					offset = offset - interval - margin;
					if (++i >= count) {
						break;
					}
				}
				if (i >= 0 && i < count) {
					byte nNewMode = periodCodes[i];
					if (nNewMode != period) {
						period = nNewMode;
						AppConfig.lastPeriod = nNewMode;
						InitData();
						RequestData();
					}
					handled = true;
				}
				return handled;
			}
		}
		return handled;
	}

	// looks for an article attached to one of the nearby items
	private Article getArticleAt(int index) {
		// Searches outward from index for a bar with an article, checking the later side first at
		// each distance. For index 10 it tests 10, 10, 11, 9, 12 and 8 and returns the first
		// article found. It returns null when none lies within two bars or index is negative.
		if (index >= 0) {
			for (int i = 0; i < 3; i++) {
				if (index + i < items.size()) {
					HistoryItem c = (HistoryItem) items.elementAt(index + i);
					if (c.article != null)
						return c.article;
				}
				if (index - i >= 0 && index - i < items.size()) {
					HistoryItem c = (HistoryItem) items.elementAt(index - i);
					if (c.article != null)
						return c.article;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Derives the five price ticks and the lower band's bounds from the bars that fit on screen,
	 * counted back from the newest. With drawBounds.right 480, chartLeft 60 and barWidth 6, (480 -
	 * 60 + 1) / 6 = 70 bars fit, so with 200 items the scan starts at 130. chartLeft is read here
	 * before it is recomputed at the end, so the first call in a frame uses the previous label
	 * width; OnDraw calls this again later.
	 */
	private void updateRange() {
		int max = 0;
		int min = 0;
		int endIndex = items.size();
		int startIndex = endIndex - (int) (drawBounds.right - chartLeft + 1) / barWidth; // the bars this frame shows
		// With fewer bars than columns the scan starts at 0. With no bars at all, max and min stay
		// 0.
		if(startIndex<0)startIndex=0;
		
		for (int i = startIndex; i < endIndex; i++) {
			HistoryItem item = (HistoryItem) items.elementAt(i);
			if (i == startIndex || max < item.high)
				max = item.high;
			if (i == startIndex || min > item.low)
				min = item.low;
		}
		
		if (chartMode == 0) { // K line
			volumeIndicator.computeRange(startIndex, endIndex);
			if (volumeIndicator.hasValue) {
				if (max < (int) volumeIndicator.max)
					max = (int) volumeIndicator.max;
				if (min > (int) volumeIndicator.min)
					min = (int) volumeIndicator.min;
			}
		}
		long max2 = 100;
		long min2 = 0;
		if (indicatorPainter != null) {
			indicatorPainter.computeRange(startIndex, endIndex);
			if (indicatorPainter.hasValue) {
				max2 = indicatorPainter.max;
				min2 = indicatorPainter.min;
			}
		}
		// Keeps a nearly flat series from filling the whole band. When the spread is under 30 and
		// min * 3 / 1000 exceeds 30, max is lifted to min + 30. With min 20000 and max 20010, 60 >
		// 30 and the spread is 10, so max becomes 20030.
		if (max - min < 30 && min * 3 / 1000 > 30) {
			max = min + 30;
		}
		// Evenly spaced ticks from top to bottom: with max 200 and min 100 they are 200, 175, 150,
		// 125 and 100. drawContent labels them, and indexToY maps prices between tickPrices[0] and
		// tickPrices[4].
		tickPrices[0] = max;
		tickPrices[1] = (max * 3 + min) / 4;
		tickPrices[2] = (max + min) / 2;
		tickPrices[3] = (max + min*3) / 4;
		tickPrices[4] = (min);
		// The lower band defaults to 100 down to 0 when there is no painter or it has no value.
		// Its middle value is the average of the two bounds.
		valueRange[0] = max2;
		valueRange[2] = min2;
		valueRange[1] = (valueRange[0]+valueRange[2])/2;
		
		chartRight = drawBounds.right;
		chartLeft = measureLabelWidth();
		visibleCount = (int)(chartRight-chartLeft+1)/barWidth;
	}

	/**
	 * Example: priceTop 50, minRange 250, ticks 200 down to 100 and a price of 150 give 50 + 200 *
	 * 50 / 100 = 150, the middle of the band. When the top and bottom ticks are equal, every price
	 * maps to the middle instead of dividing by zero.
	 */
	@Override
	protected float indexToY(int price) {
		// prices lie in the band of the price labels: tickPrices[0] at priceTop, tickPrices[4] at minRange
		float y = (priceTop + minRange) / 2;
		if (tickPrices[0] != tickPrices[4])
			y = priceTop + (minRange - priceTop) * (tickPrices[0] - price) / (float) (tickPrices[0] - tickPrices[4]);
		return y < priceTop ? priceTop : y > minRange ? minRange : y;
	}

	/**
	 * Called at the end of both SetGoods forms, so every newly applied security starts in candle
	 * mode.
	 */
	private void resetGoodsState() {
		StockQuote.checkFlags();
		chartMode = 0;
	}

	/**
	 * Releases both flippers along with this block.
	 */
	@Override
	public void Destroy() {
		super.Destroy();
		if(flipper!=null)flipper.Destroy();
		if(indicatorFlipper!=null)indicatorFlipper.Destroy();
	}

	/**
	 * Counts the data lines this block needs: 27 in line mode. In candle mode it is the volume
	 * averages' lines + 27 + 1, plus the indicator's lines, plus 8. For example, 3 volume lines
	 * and 2 indicator lines give 3 + 27 + 1 + 2 + 8 = 41.
	 */
	@Override
	public int GetDataLength() {
		int count = 27;
		if (chartMode == 0) {
			count = volumeIndicator.getLineCount() + 27 + 1;
			if (indicatorPainter != null)
				count += indicatorPainter.getLineCount();
			count += 8;
		}
		return count;
	}

	@Override
	public short GetDataType() {
		return 21203;
	}

	/**
	 * Packs the state into one number: indicatorType * 1000000 + period * 1000, plus 4 in viewMode
	 * 1. Type 3, period 101 and viewMode 1 give 3101004.
	 */
	@Override
	public int GetMenuItem() {
		if(viewMode == 1){
		    return this.indicatorType * 1000000 + this.period * 1000 + 4;
		}else{
			return this.indicatorType * 1000000 + this.period * 1000;
		}
	}

	/**
	 * Sets up the scrolling text once and installs the long-click handler. Outside compactMode it
	 * also initialises both flippers, pointing the first back at this block. Finally, when a
	 * security with a non-zero code is already set, it is applied again so the flippers and
	 * indicator tabs match it.
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
		if(m_scrollview == null){
			m_scrollview = (CScrollTextView) getViewById(R.id.c_scroll);
			if (m_scrollview != null) {
				m_scrollview.setText(m_strRollDefault);
				m_scrollview.setTextSize(AppConfig.fontSize);
				m_scrollview.initScroll(((Activity) getContext()).getWindowManager());
				m_scrollview.startScroll();
				m_scrollview.setFocusable(false);
			}
		}
		setOnLongClickListener(new PicHisLongClickListener(this));
		if(!compactMode){
		flipper=(CBlockFlipper)getViewById(R.id.c_pichisflipper);
		if(flipper!=null){
			flipper.initTabs();
			flipper.InitBlock(false);
			flipper.m_blockBack=this;
		}
		indicatorFlipper=(CBlockPicHisFlipper)getViewById(R.id.c_pichisindicator);
		if(indicatorFlipper!=null){
			indicatorFlipper.InitBlock(false);
			indicatorFlipper.checkSubTitleBar();
		}
		}
		if(m_goods!=null && m_goods.code!=0)
			SetGoods(m_goods);
	}

	/**
	 * Resets for a fresh data set. lastBarWidth restarts at the current width, and outside
	 * compactMode the bars and cached bounds are cleared before super.InitData runs. In
	 * compactMode the bars stay, but each one's indicator values are zeroed so series from a
	 * previous indicator type are not drawn against them. updateRange then recomputes the scales.
	 */
	@Override
	public void InitData() {
		lastBarWidth = barWidth;
		maValues[0] = maValues[1] = maValues[2] = 0;
		if(items!=null && !compactMode){
			items.removeAllElements();
			cacheStart = 0;
			cacheEnd = 0;
			minValue = 0;
			maxValue = 0;
		}
		super.InitData();

		pageState = 0;
		maPeriods[0] = maPeriods[1] = maPeriods[2] = maPeriods[3] = -1;
		minValue = 0;
		maxValue = 0;
		int endIndex = items.size();
		for (int i = 0; i < endIndex; i++) {
			HistoryItem c = (HistoryItem) items.elementAt(i);
			c.values[0] = c.values[1] = c.values[2] = c.values[3] = 0;
		}
		updateRange();
	}

	/**
	 * Clears items in place. When OnReSume has made this list shared with another block, that
	 * block loses its bars too.
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (items != null)
			items.removeAllElements();
		if(flipper!=null)flipper.OnDestroy();
		flipper=null;
		if(indicatorFlipper!=null)indicatorFlipper.OnDestroy();
		indicatorFlipper=null;
	}

	/**
	 * Order matters here. prepareDraw sets the bounds that updateRange measures, and the date row
	 * and grid come before the series and bars. drawBackground runs last so the selection box and
	 * headers lie over everything else.
	 */
	@Override
	protected void OnDraw(Canvas canvas) {
		prepareDraw(); // the ranges below are measured on this frame's bounds
		updateRange();
		super.OnDraw(canvas);
		int halfBar = this.barWidth / 2 - 1;
		int endIndex = items.size();
		// Columns are counted here without the +1 used in updateRange, and the newest bar is kept
		// at the right edge: with 200 items and 70 columns, the first visible index is 130.
		visibleCount = (int)(drawBounds.right-chartLeft)/barWidth;
		firstVisibleIndex = endIndex-visibleCount;
		if (firstVisibleIndex < 0)
			firstVisibleIndex = 0;

		m_paint.setColor(Color.BLUE);
		m_paint.setStyle(Paint.Style.FILL);
		float lastPathX = -1;
		float lastPathY = -1;
		// Close of the bar just left of the view, so line mode can start its first segment from
		// that bar. It is 0 when the view starts at the first bar.
		int lastPrice = firstVisibleIndex > 0 && firstVisibleIndex < endIndex
				? ((HistoryItem) items.elementAt(firstVisibleIndex - 1)).close : 0;

		if(!compactMode){
		int lastDay = 0;
		int lastPrefix = 0;
		float lastDrawX = chartLeft;
		m_paint.setAntiAlias(true);
		for (int i = firstVisibleIndex; i < endIndex; i++) {
			HistoryItem c = (HistoryItem) items.elementAt(i);
			float x = indexToX(i - firstVisibleIndex);
			// The day key drops the last two digits of time for day-based periods and the last
			// four (the hhmm part) for minute periods. A grid line and label are drawn wherever
			// the key changes.
			int day;
			if (period < 100)
				day = c.time / 100;
			else
				day = c.time / 10000;

			// The test x >= lastDrawX stops a new label from starting before the previous one's
			// text ends. The first visible column gets a label but no vertical grid line.
			if (lastDay != day && x >= lastDrawX) {
				// draw date line and day title
				m_paint.setColor(AppConfig.gridLineColor);
				canvas.drawLine(x, 1 + chartBottom, x, chartBottom - m_paint.ascent(),
								m_paint);
				if (i != firstVisibleIndex) {
					DrawPath(canvas, x, priceTop, x, minRange,
							AppConfig.gridLineColor);
					DrawPath(canvas, x, maxRange, x, minPrice,
							AppConfig.gridLineColor);
				}
				float textX = x + 1;
				int prefix = day / 100;
				String date;
				// The part above the last two digits is shown only when it differs from the
				// previous label; otherwise just the two-digit remainder is drawn.
				if (lastPrefix != prefix) {
					date = String.valueOf(prefix) + '/'
							+ AppConfig.padLeft(day % 100, 2);
				} else {
					date = AppConfig.padLeft(day % 100, 2);
					prefix = lastPrefix;
				}
				AppConfig.init();
				// Labels stop once one would start within 10 px of the screen's right edge.
				if(10 + textX >= m_nScreenWidth)break;
				lastDrawX = AppConfig.drawTextWithMeasure(canvas, date, textX, 1 + (chartBottom
						- m_paint.ascent()), Paint.Align.LEFT, AppConfig.textColor, 13,
						m_paint)
						+ textX;
				lastPrefix = prefix;
				lastDay = day;
			}
		}
		m_paint.setAntiAlias(false);
		// Frames the date row between chartBottom and footerY.
		AppConfig.drawRectOutline(canvas, drawBounds.left, chartBottom, drawBounds.right,
				footerY - 1, AppConfig.gridLineColor, m_paint);
		}
		
		// In the compact layout, the tab menu occupies the strip from minPrice to the bottom of
		// the view.
		if(compactMode){
			drawIndicatorMenu(canvas, drawBounds.left, minPrice, drawBounds.right, this.getBottom()-1);
		}
		// Runs again now that the first call has refreshed chartLeft, so the series and bars use
		// this frame's label width.
		updateRange();
		m_paint.setTextSize(AppConfig.fontSize);
		
		// The volume averages are drawn only in the full layout; the indicator series is drawn in
		// both layouts.
		if (chartMode == 0) { // K line
			if(!compactMode)
			volumeIndicator.drawSeries(canvas, firstVisibleIndex, endIndex);
			if (indicatorPainter != null) {
				indicatorPainter.drawSeries(canvas, firstVisibleIndex, endIndex);
			}
		}
		// draw candlesticks
		m_paint.setColor(AppConfig.lineColor);
		m_paint.setTextSize(13);

		// Index of the first visible bar later than highlightValue. It stays 0 when highlightValue
		// is not positive or no bar is later.
		int blockStart = 0;
		if(!compactMode)
		{
			for (int i = firstVisibleIndex; i < endIndex && m_goods != null; i++) {
				HistoryItem c = (HistoryItem) items.elementAt(i);
				float x = indexToX(i - firstVisibleIndex);
				if (c.article != null) {
					drawMarker(canvas,x);
				}
				blockStart = blockStart == 0 && ((HistoryItem) items.elementAt(i)).time > highlightValue && highlightValue > 0 ? i : blockStart;
				if (chartMode == 0) { // K line
					float openY = indexToY(c.open);
					float highY = indexToY(c.high);
					float lowY = indexToY(c.low);
					float closeY = indexToY(c.close);

					// In viewMode 0 the colour follows the sign of the bar's signal, and the body
					// follows close against open. The body is an outline when close >= open,
					// filled otherwise, and a single horizontal line when both map to the same y.
					// Wicks run from high to the upper body edge and from low to the lower one.
					if (viewMode == 0) {
						if (c.signal > 0){
							if(c.close >= c.open){
								if(closeY==openY){
									AppConfig.drawAliasFreeLine(canvas, x - halfBar, closeY, x + halfBar, closeY, AppConfig.riseColor, m_paint);
								}else{
									AppConfig.drawRectOutline(canvas, x - halfBar - 1, closeY, x + halfBar,
											openY, AppConfig.riseColor, m_paint);
								}
								AppConfig.drawAliasFreeLine(canvas, x, highY, x, closeY, AppConfig.riseColor,
										m_paint);
								AppConfig.drawAliasFreeLine(canvas, x, lowY, x, openY, AppConfig.riseColor,
										m_paint);
							}else{
								if (closeY > openY)
									AppConfig.fillRectangle(canvas, x - halfBar - 1, openY,
											x + halfBar, closeY, AppConfig.fallColor, m_paint);
								if(closeY==openY){
									AppConfig.drawAliasFreeLine(canvas, x - halfBar, closeY, x + halfBar, closeY, AppConfig.riseColor, m_paint);
								}else{
									AppConfig.fillRectangle(canvas, x - halfBar - 1, openY, x + halfBar,
										closeY, AppConfig.riseColor, m_paint);
								}
								AppConfig.drawAliasFreeLine(canvas, x, highY, x, openY, AppConfig.riseColor,
										m_paint);
								AppConfig.drawAliasFreeLine(canvas, x, lowY, x, closeY, AppConfig.riseColor,
										m_paint);
							}
						}else{
							if (c.close >= c.open){
									if(closeY==openY){
										AppConfig.drawAliasFreeLine(canvas, x - halfBar, closeY, x + halfBar, closeY, AppConfig.fallColor, m_paint);
									}else{
										AppConfig.drawRectOutline(canvas, x - halfBar - 1, closeY, x + halfBar,
											openY, AppConfig.fallColor, m_paint);
									}
									AppConfig.drawAliasFreeLine(canvas, x, highY, x, closeY, AppConfig.fallColor,
										m_paint);
									AppConfig.drawAliasFreeLine(canvas, x, lowY, x, openY, AppConfig.fallColor,
										m_paint);
							}else{
								if(closeY==openY){
									AppConfig.drawAliasFreeLine(canvas, x - halfBar, closeY, x + halfBar, closeY, AppConfig.fallColor, m_paint);
								}else{
									AppConfig.fillRectangle(canvas, x - halfBar - 1, openY, x + halfBar,
										closeY, AppConfig.fallColor, m_paint);
								}
								AppConfig.drawAliasFreeLine(canvas, x, highY, x, openY, AppConfig.fallColor,
										m_paint);
								AppConfig.drawAliasFreeLine(canvas, x, lowY, x, closeY, AppConfig.fallColor,
										m_paint);
							}
						}
						m_paint.setAntiAlias(true);
						// ReadData gives signal a magnitude of 1 or 2, and only ±1 gets a mark: B
						// under the low for +1 and S over the high for -1.
						if(c.signal==1){
							m_paint.setTextSize(AppConfig.fontSize);
							m_paint.setColor(AppConfig.highlightColor);
							AppConfig.drawBoldMark(canvas, c.signal, x, 2 + lowY,
								m_paint);
							m_paint.setTextAlign(Paint.Align.LEFT);
							canvas.drawText("B", x - m_paint.measureText("B") / 2, lowY - m_paint.ascent() + 5, m_paint);
						}else if(c.signal==-1){
							m_paint.setTextSize(AppConfig.fontSize);
							m_paint.setColor(AppConfig.sellColor);
							AppConfig.drawBoldMark(canvas, c.signal, x, highY - 2,
								m_paint);
							m_paint.setTextAlign(Paint.Align.LEFT);
							canvas.drawText("S", x - m_paint.measureText("S") / 2, m_paint.ascent() + highY + 5, m_paint);
						}
						m_paint.setAntiAlias(false);
					}else{
						m_paint.setAntiAlias(false);
						if (c.close >= c.open) {
							if(closeY==openY){
								AppConfig.drawAliasFreeLine(canvas, x - halfBar, closeY, x + halfBar, closeY, AppConfig.riseColor, m_paint);
							}else{
								AppConfig.drawRectOutline(canvas, x - halfBar - 1, closeY, x + halfBar,
									openY, AppConfig.riseColor, m_paint);
							}
							AppConfig.drawAliasFreeLine(canvas, x, highY, x, closeY, AppConfig.riseColor,
									m_paint);
							AppConfig.drawAliasFreeLine(canvas, x, lowY, x, openY, AppConfig.riseColor,
									m_paint);
						} else {
							if(closeY==openY){
								AppConfig.drawAliasFreeLine(canvas, x - halfBar, closeY, x + halfBar, closeY, AppConfig.fallColor, m_paint);
							}else{
								AppConfig.fillRectangle(canvas, x - halfBar - 1, openY, halfBar + x + 1,
									closeY + 1, AppConfig.fallColor, m_paint);
							}
							AppConfig.drawAliasFreeLine(canvas, x, highY, x, openY, AppConfig.fallColor,
									m_paint);
							AppConfig.drawAliasFreeLine(canvas, x, lowY, x, closeY, AppConfig.fallColor,
									m_paint);
						}
					}
				} else {//other line
					m_paint.setAntiAlias(false);
					float y = indexToY(c.close);
					if (lastPathX < 0 || lastPathY < 0) {
						if (i > firstVisibleIndex) {
							lastPathX = indexToX(i - firstVisibleIndex - 1);
							lastPathY = indexToY(lastPrice);
						} else {
							lastPathY = y;
							lastPathX = x;
						}
					}
					AppConfig.drawAliasFreeLine(canvas, lastPathX, lastPathY, x,
							y, AppConfig.lineColor, m_paint);
					lastPrice = c.close;
					lastPathY = y;
					lastPathX = x;
				}
			}

			// Covers the chart from the column before blockStart to chartRight with the first
			// message that fits. It is shown only when the out-of-test flag was set and in
			// viewMode 0.
			if (blockStart > 0 && m_bOutofTest) {
				float tipX = indexToX(blockStart - firstVisibleIndex - 1);
				if(viewMode == 0){
					drawTipBox(canvas, new String[]
					{
						"\u7279\u8272\u529f\u80fd\u5df2\u8fc7\u671f\uff0c\u8bf7\u4ed8\u8d39\u5f00\u901a",
						"\u7279\u8272\u529f\u80fd\u9700\u5f00\u901a", "\u8fc7\u671f"
					}, tipX, priceTop, chartRight, minRange);
				}
			}
		}

		m_paint.setAntiAlias(true);

		BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.zoomin);
		// The header icons are laid out right to left from the view's right edge: the minute icon,
		// a one-character label, a zoom icon, another label and the second zoom icon. OnMouseDown
		// and OnMouseUp rebuild these positions from the same bitmaps to decide which key to
		// simulate.
		if (!compactMode) {
			float top = chartPaddingTop / 4;
			float left = getRight() - 2;
			float bottom = chartPaddingTop * 3 / 4;
			Bitmap bmp = BitmapFactory.decodeResource(CStock.instance.getResources(),
					R.drawable.goods_minute);
			left = left - bmp.getWidth();

			m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawBitmap(
					bmp,
					left,
					(bottom - top - bmp.getHeight()) / 2 + top, m_paint);
			m_paint.setColor(AppConfig.textColor);
			m_paint.setTextSize(AppConfig.fontSize);

			Bitmap zoomOut = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.zoomouts);
			Bitmap zoomInSy = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.zoomins);
			left = left - m_paint.measureText("\u5c0f") - 5;
			canvas.drawText("\u5c0f", left, top - m_paint.ascent() + (bottom - top + m_paint.ascent()) / 2, m_paint);
			left = left - zoomInSy.getWidth() - 2;
			canvas.drawBitmap(zoomInSy, left, (bottom - top - zoomInSy.getHeight()) / 2 + top + 3, m_paint);
			left = left - m_paint.measureText("\u5927") - 5;
			canvas.drawText("\u5927", left, top - m_paint.ascent() + (bottom - top + m_paint.ascent()) / 2, m_paint);
			canvas.drawBitmap(zoomOut, left - zoomOut.getWidth() - 2, top + (bottom - top - zoomOut.getHeight()) / 2 + 3, m_paint);
			
			// The period menu fills the rightPadding strip from just below the chart top to the
			// bottom of the view.
			drawPeriodMenu(canvas, drawBounds.right + 1, chartTop + 2, drawBounds.right + rightPadding - 3, getBottom());
		}
		drawBackground(canvas);
	}
	
	@Override
	public void OnInput(String szInput) {
		super.OnInput(szInput);
	}

	/**
	 * Tests regions in order. First comes the header icon strip, which consumes the touch even
	 * between icons. Then the period menu, then the tab strip below minPrice - chartPaddingBottom,
	 * which is always consumed, though a tab reports to listener only in compactMode after
	 * stopping the socket. Any other touch selects the bar under the finger and shows a nearby
	 * article in the popup.
	 */
	@Override
	protected boolean OnMouseDown(float x, float y) {
		Article article = null;
		if(!compactMode){
			float left = getRight() - minHeight;
			if (x > left && x < minHeight + left && y > chartPaddingTop/4
					&& y < chartPaddingTop*13/16) {
				Bitmap bmp = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.goods_minute);
				float right = left + minHeight;
				float minuteLeft = right - bmp.getWidth();
				if(x > minuteLeft && x < right)
					onKeyDown(AppConfig.KEY_MINUTE, null);
				Bitmap zoomIn = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.zoomins);
				float zoomInLeft = minuteLeft - m_paint.measureText("\u5c0f") - 12 - zoomIn.getWidth();
				if(x > zoomInLeft && x < minuteLeft)
					onKeyDown(AppConfig.KEY_ZOOM_OUT, null);
				Bitmap zoomOut = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.zoomouts);
				if(x > zoomInLeft - m_paint.measureText("\u5927") - 12 - zoomOut.getWidth() && x < zoomInLeft)
					onKeyDown(AppConfig.KEY_ZOOM_IN, null);
				return true;
			}
			if (handlePeriodClick(x, y)) {
				return true;
			}
		}
		if (y > minPrice - chartPaddingBottom && y < this.getBottom()) {
			int count=indicatorNames.length;
			float offset = x - drawBounds.left;
			m_paint.setTextAlign(Paint.Align.CENTER);
			m_paint.setTextSize(11);
			float totalWidth=0;
			for (int i = 0; i < count; i++)
				totalWidth+=m_paint.measureText(indicatorNames[i]);
			float margin=(drawBounds.width() - totalWidth)/count;
			int i=0;
			// The tab index comes from subtracting each tab's width in turn. With margin 20 and 40
			// px names, an offset of 70 leaves 10 after tab 0 and -50 after tab 1, so i is 1.
			while (offset > 0) {
				offset -= m_paint.measureText(indicatorNames[i]) + margin;
				if (!(offset > 0) || ++i >= count) {
					break;
				}
			}
			if (i < indicatorCodes.length && indicatorCodes[i] > 0 && compactMode) {
				StopSocket();
				if(listener!=null)
					listener.onResult(i);
			}
			return true;
		}
		// Column under x plus the first visible index. Past the last bar, the popup gets null.
		int pos = (int) xToPosition(x) + firstVisibleIndex;
		System.out.println("x=" + x + " nPos=" + pos);
		return showNewsPopup(items != null && pos < items.size() ? getArticleAt(pos) : article);
	}

	/**
	 * Same regions as OnMouseDown, but the icon strip starts 2 px further left and the zoom areas
	 * are sized with two-character text and 7 px gaps. Anything outside these regions goes to the
	 * base class.
	 */
	@Override
	protected boolean OnMouseUp(float x, float y) {
		if(!compactMode){
			float left = getRight() - minHeight - 2;
			if (x > left && x < minHeight + left && y > chartPaddingTop/4
					&& y < chartPaddingTop*13/16) {
				float right = minHeight + left;
				Bitmap bmp = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.goods_minute);
				left = right - bmp.getWidth(); // the minute icon; the zoom icons lie left of it
				if(x > left && x < right)
					onKeyDown(AppConfig.KEY_MINUTE, null);
				m_paint.setTextSize(AppConfig.fontSize);
				bmp = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.zoomins);
				float zoomInLeft = left - m_paint.measureText("\u7f29\u5c0f") - 7 - bmp.getWidth();
				if(x > zoomInLeft && x < left)
					onKeyDown(AppConfig.KEY_ZOOM_OUT, null);
				bmp = BitmapFactory.decodeResource(CStock.instance.getResources(), R.drawable.zoomouts);
				if(x > zoomInLeft - m_paint.measureText("\u7f29\u5c0f") - 7 - bmp.getWidth() && x < zoomInLeft)
					onKeyDown(AppConfig.KEY_ZOOM_IN, null);
				return true;
			}
			if (handlePeriodClick(x, y)) {
				return true;
			}
		}
			
		if (y > minPrice - chartPaddingBottom && y < this.getBottom()) {
			int count=indicatorNames.length;
			float offset = x - drawBounds.left;
			m_paint.setTextAlign(Paint.Align.CENTER);
			m_paint.setTextSize(11);
			float totalWidth=0;
			for (int i = 0; i < count; i++)
				totalWidth+=m_paint.measureText(indicatorNames[i]);
			float margin=(drawBounds.width() - totalWidth)/count;
			int i=0;
			while (offset > 0) {
				offset -= m_paint.measureText(indicatorNames[i]) + margin;
				if (!(offset > 0) || ++i >= count) {
					break;
				}
			}
			if (i < indicatorCodes.length && indicatorCodes[i] > 0 && compactMode) {
				StopSocket();
				if(listener!=null)
					listener.onResult(i);
			}
			return true;
		}
		return super.OnMouseUp(x, y);
	}

	/**
	 * Takes over state from a previous block of this class and returns false for any other block.
	 * attachTo runs InitData while items is still this block's own list, so the bars taken from o
	 * afterwards are not cleared. Size then lays the view out again.
	 */
	@Override
	public boolean OnReSume(CBlock o) {
		if (o instanceof CBlockPicHis) {
			if (!super.OnReSume(o))
				return false;
			attachTo(o.m_blockBack,((CBlockPicHis) o).indicatorType);
			viewMode = ((CBlockPicHis) o).viewMode;
			if (lastBarWidth > barWidth)
				lastBarWidth = barWidth;
			items = ((CBlockPicHis) o).items;
			pageState = 0;
			compactMode=((CBlockPicHis) o).compactMode;
			if(!compactMode){
			if(flipper==null)
			flipper=(CBlockFlipper)getViewById(R.id.c_pichisflipper);
			if(flipper!=null){
				flipper.initTabs();
				flipper.InitBlock(false);
				flipper.m_blockBack=this;
				flipper.OnReSume(((CBlockPicHis) o).flipper);
			}
			if(indicatorFlipper==null)
			indicatorFlipper=(CBlockPicHisFlipper)getViewById(R.id.c_pichisindicator);
			if(indicatorFlipper!=null){
				indicatorFlipper.OnReSume(((CBlockPicHis) o).indicatorFlipper);
				indicatorFlipper.InitBlock(false);
				indicatorFlipper.checkSubTitleBar();
			}
			}
			Size();
			return true;
		} else
			return false;
	}

	/**
	 * The title is the name plus a suffix chosen by indicatorType in candle viewMode 0, by
	 * viewMode in other candle views, or by line mode. With an empty name, a PriceFormatter
	 * renders the code, which is used for the non-indicator suffixes.
	 */
	@Override
	public void ReSetTitle() {
		if (m_goods.name.length() != 0) {
			if (chartMode == 0){
				if(this.viewMode == 0){
					if(this.indicatorType == 9){
						SetTitleView(m_goods.name+"-\u8d44\u91d1\u535a\u5f08");
					}else if(this.indicatorType == 10){
						SetTitleView(m_goods.name+"-\u5927\u5355\u6bd4\u7387");
					}else if(this.indicatorType == 8){
						SetTitleView(m_goods.name+"-\u8d44\u91d1\u6d41\u53d8");
					}else if(this.indicatorType == 12){
						SetTitleView(m_goods.name+"-\u8d85\u7ea7\u8d44\u91d1");
					}else if(this.indicatorType == 11){
						SetTitleView(m_goods.name+"-\u7b79\u7801\u805a\u6563");
					}else{
						SetTitleView(m_goods.name+"-\u64cd\u76d8\u7ebf");
					}
				}else{
					SetTitleView(m_goods.name+"-K\u7ebf");
				}
				
			}else
				SetTitleView(m_goods.name+"-\u51c0\u503c\u66f2\u7ebf");
		} else {
			PriceFormatter quote = new PriceFormatter(m_paint);
			quote.signFlag = 0;
			quote.marketType = m_goods.code;
			quote.prevClose = m_goods.prevClose;
			quote.type = -2;
			quote.value = m_goods.code;
			if (chartMode == 0){
				if(this.viewMode == 0){
					if(this.indicatorType == 9){
						SetTitleView(m_goods.name+"-\u8d44\u91d1\u535a\u5f08");
					}else if(this.indicatorType == 10){
						SetTitleView(m_goods.name+"-\u5927\u5355\u6bd4\u7387");
					}else if(this.indicatorType == 8){
						SetTitleView(m_goods.name+"-\u8d44\u91d1\u6d41\u53d8");
					}else if(this.indicatorType == 12){
						SetTitleView(m_goods.name+"-\u8d85\u7ea7\u8d44\u91d1");
					}else if(this.indicatorType == 11){
						SetTitleView(m_goods.name+"-\u7b79\u7801\u805a\u6563");
					}else{
						SetTitleView(m_goods.name+"-\u64cd\u76d8\u7ebf");
					}
				}else{
					SetTitleView(quote.formatText()+"-K\u7ebf" );
				}
			}else
				SetTitleView(quote.formatText()+"-\u51c0\u503c\u66f2\u7ebf");
		}
	}

	/**
	 * Parses one reply, skipping it unless its security code and period match the current ones, so
	 * a reply that arrives after a switch is ignored. The flag byte says what follows: 4 a bar
	 * body, 8 prevClose and name, 0x80 and 0x40 the out-of-test and tips states, 0x20 a short
	 * form, and 0x10 or 2 how the network thread continues. Any exception is printed and
	 * swallowed, possibly after some bars were already stored. A refresh is posted and true
	 * returned in every case.
	 */
	@Override
	public boolean ReadData(DataInputStream in, NetworkThread thread) {
		try {
			int code = in.readInt();
			byte cycle = in.readByte();
			if (code == m_goods.code && cycle == period) {
				// Default minutes between bars when a bar carries no explicit offset. It stays 1
				// for day-based periods, where it is not used.
				int minuteStep = 1;
				switch (period) {
				case 100:
					minuteStep = 5;
					break;
				case 101:
					minuteStep = 15;
					break;
				case 102:
					minuteStep = 30;
					break;
				case 103:
					minuteStep = 60;
					break;
				default:
					break;
				}

				byte flag = in.readByte();
				if (flag != 0) {
					if ((flag & 4) != 0) {
						if ((flag & 8) != 0) {
							pageMode = 0;
							m_goods.prevClose = in.readInt();
							m_goods.name = AppConfig.readString(in);
							AppConfig.updateName(m_goods.code, m_goods.name);
						}
						if ((flag & 0x80) != 0)
							m_bOutofTest = true;
						else
							m_bOutofTest = false;

						if ((flag & 0x40) != 0) {
							hasTips = true;
						} else {
							hasTips = false;
						}
						if (m_bOutofTest || hasTips) {
							highlightValue = in.readInt();
						}

						// A negative count is rejected before any allocation. Each detail is an
						// int and a long that become an Article, later matched to bars by rank.
						int detailCount = in.readInt();
						if (detailCount < 0)
							throw new IOException("invalid detail count: " + detailCount);
						if(m_goods != null){
							m_goods.details = null;
						}
						Vector articles = new Vector();
						for (int i = 0; i < detailCount; i++) {
							int sort = in.readInt();
							long pubId = in.readLong();
							articles.addElement(new Article(m_goods.code, pubId, sort, "", ""));
						}
						m_goods.details = new Article[articles.size()];
						articles.copyInto(m_goods.details);

						boolean simpleheader = (flag & 0x20) != 0;
						// From here on the stream is bit-packed and every read depends on the ones
						// before it, so the order of reads must match the sender exactly.
						BitReader r = new BitReader(in);
						// One presence bit guards both totals. readValue decodes each total
						// against its previous value.
						if ((byte) r.readBits(1, true) == 1) {
							m_goods.totalVolume = r.readValue(BitReader.VOLUME, m_goods.totalVolume);
							m_goods.turnover = r.readValue(BitReader.AMOUNT, m_goods.turnover);
						}
						maValues[0] = maValues[1] = maValues[2] = 0;
						maPeriods[0] = maPeriods[1] = maPeriods[2] = maPeriods[3] = 0;
						byte maCount = 0;
						int ch = 0;
						// A short header omits these optional values, the indicator kind, and
						// every bar's high, low, open, averages and indicator values.
						if (!simpleheader) {
							for (int i = 0; i < 3; i++) {
								if ((byte) r.readBits(1, true) != 0)
									maValues[i] = r.readInt(BitReader.COUNT, null, false);
							}

							// special bars
							maCount = (byte) r.readBits(4, true);
							if (maCount != 0) {
								// ch is a two-bit field plus one, so 1 to 4 indicator series
								// follow, each with its own presence bit.
								ch = r.readBits(2, true) + 1;
								for (int i = 0; i < ch; i++) {
									if ((byte) r.readBits(1, true) != 0)
										maPeriods[i] = r.readInt(BitReader.COUNT, null, false);
								}
							}
						}

						// Prices are stored divided by step, which one bit selects as 1 or 10.
						int barCount = r.readInt(BitReader.COUNT, null, false);
						if (barCount > 0) {
							int step;
							if ((byte) r.readBits(1, true) == 0)
								step = 1;
							else
								step = 10;
							short dij = 0;
							int[] valvol2 = new int[3];
							IntDecoder[] decoders = new IntDecoder[4];
							int dk = 0;
							int dd = 0;
							for (int k = 0; k < barCount; k++) {
								HistoryItem c = new HistoryItem(this);
								// For day-based periods, the date is coded as a change from the
								// previous one (dd) and turned into time by
								// AppConfig.dateFromOffset.
								if (period < 100) {
									dd = r.readInt(BitReader.DAY_DATE, new Integer(dd), false);
									c.time = AppConfig.dateFromOffset(dd);
								} else {
									// For minute periods, the minute-of-day counter dij restarts
									// at 0 when the date changes. It then advances through
									// AppConfig.addTime by an explicit offset, or by minuteStep (5
									// on a 5-minute period) when the offset bit is 0.
									int dj = r.readInt(BitReader.MINUTE_DATE, new Integer(dd), false);
									int dj2 = AppConfig.dateFromOffset(dj);
									if (dj != dd)
										dij = 0;
									dij = AppConfig.addTime(dij,
											(byte) r.readBits(1, true) != 0 ? (short) r.readInt(BitReader.MINUTE_OFFSET, null, false)
											: (short) minuteStep);
									c.time = dj2 % 100000 * 10000 + dij; // last digit of the year, month, day, hhmm: stays within an int
									dd = dj;
								}
								// hj 0 marks a full bar with a price. hj 1 marks a bar whose
								// indicator values update an existing item with the same time.
								byte hj = (byte) r.readBits(1, true);
								if (hj == 0) {
									if (k == 0) {
										// Only the first bar's price is absolute; later ones are
										// changes from the previous dk.
										dk = r.readInt(BitReader.FIRST_PRICE, null, false);
									} else
										dk = r.readInt(BitReader.PRICE_DELTA, new Integer(dk), false);
									c.close = dk * step;
									if (chartMode != 0) { // just line
										c.low = dk;
										c.high = dk;
										c.open = dk;
									}
									// The first bit gives the sign and the second the size, so
									// signal ends as 1 or 2, negated when the rise bit is 0.
									byte rise = (byte) r.readBits(1, true);
									if ((byte) r.readBits(1, true) == 0)
										c.signal = 2;
									else
										c.signal = 1;
									if (rise == 0)
										c.signal = (byte) -c.signal;
									if (!simpleheader) {
										// High and low are coded relative to dk, and open relative
										// to low. Without the presence bit, the bar is flat at its
										// close.
										if ((byte) r.readBits(1, true) != 0) {
											c.high = r.readInt(BitReader.PRICE_OFFSET, new Integer(dk), false) * step;
											int low = r.readInt(BitReader.PRICE_OFFSET, new Integer(dk), true);
											c.low = low * step;
											c.open = r.readInt(BitReader.PRICE_OFFSET, new Integer(low), false) * step;
										} else {
											int close = c.close;
											c.low = close;
											c.high = close;
											c.open = close;
										}

										// On the first bar, each of the three averages is coded
										// relative to the price. After that, each is a change from
										// its own previous value, kept in valvol2.
										for (int i = 0; i < 3; i++) {
											int i2;
											if (k == 0)
												i2 = r.readInt(BitReader.PRICE_OFFSET, new Integer(dk), false);
											else
												i2 = r.readInt(BitReader.PRICE_DELTA, new Integer(valvol2[i]), false);
											valvol2[i] = i2;
											c.averages[i] = i2 * step;
										}
									}
								}
								// The time bounds that WriteData sends grow only from full
								// replies.
								if (!simpleheader) {
									if (minValue == 0 || minValue > c.time)
										minValue = c.time;
									if (maxValue < c.time)
										maxValue = c.time;
									for (int i = 0; i < ch; i++) {
										new IntDecoder();
										IntDecoder wabc;
										// The first bar picks a decoding kind from maCount with no
										// base. Later bars pass the previous decoder, which is
										// stored back after each read so values stay chained per
										// series.
										if (k == 0) {
											if (maCount == 2)
												wabc = r.readDecoder(BitReader.VOLUME_MA, null);
											else if (maCount == 3)
												wabc = r.readDecoder(BitReader.MACD, null);
											else if (maCount == 7)
												wabc = r.readDecoder(BitReader.VR_FIRST, null);
											else if (maCount == 8)
												wabc = r.readDecoder(BitReader.CAPITAL_FIRST, null);
											else if (maCount == 9)
												wabc = r.readDecoder(BitReader.CAPITAL_FIRST, null);
											else if (maCount != 10
													&& maCount != 11
													&& maCount != 12)
												wabc = r.readDecoder(BitReader.INDEX_FIRST, null);
											else
												wabc = r.readDecoder(BitReader.CAPITAL_FIRST, null);
											decoders[i] = new IntDecoder();
										} else if (maCount == 2)
											wabc = r.readDecoder(BitReader.VOLUME_MA, decoders[i]);
										else if (maCount == 3)
											wabc = r.readDecoder(BitReader.MACD, decoders[i]);
										else if (maCount == 7)
											wabc = r.readDecoder(BitReader.VR_DELTA, decoders[i]);
										else if (maCount == 8)
											wabc = r.readDecoder(BitReader.CAPITAL_DELTA, decoders[i]);
										else if (maCount == 9)
											wabc = r.readDecoder(BitReader.CAPITAL_DELTA, decoders[i]);
										else if (maCount != 10
												&& maCount != 11
												&& maCount != 12)
											wabc = r.readDecoder(BitReader.INDEX_DELTA, decoders[i]);
										else
											wabc = r.readDecoder(BitReader.CAPITAL_DELTA, decoders[i]);

										c.values[i] = wabc.value();
										decoders[i] = wabc;

										// For example, DIF 12 and DEA 8 give a bar of 8, and K 60
										// with D 50 gives J = 80. The value is recomputed after
										// each series read, so the last pass sets it.
										if (maCount == 3) // MACD bar = (DIF - DEA) * 2
											c.values[2] = (c.values[0] - c.values[1]) * 2;
										else if (maCount == 4) // KDJ: J = 3K - 2D
											c.values[2] = c.values[0] * 3 - c.values[1] * 2;
									}
								}
								// Full bars are inserted or replace the bar with the same time.
								// Value-only bars copy their values into the existing bar, or are
								// inserted if none exists yet.
								if (hj == 0)
									insertSorted(c);
								else {
									int index = findIndex(c);
									if (index >= 0) {
										HistoryItem old = (HistoryItem) items.elementAt(index);
										int num = 0;
										if (old.values != null)
											num = old.values.length;
										for (int i = 0; i < num; i++) {
											old.values[i] = c.values[i];
										}
									} else
										insertSorted(c);
								}
							}

							// attach the articles to the items
							int endIndex = items.size();
							// Each bar takes the first article whose rank equals its time.
							// Articles older than the first bar attach to the first bar, and
							// articles newer than the last bar attach to the last one.
							for (int i = 0; i < endIndex; i++) {
								HistoryItem c = (HistoryItem) items.elementAt(i);
								if (c != null) {
									for (int j = 0; j < detailCount; j++) {
										if (m_goods.details[j].rank == c.time
												|| i == 0 && c.time > m_goods.details[j].rank
												|| i == endIndex - 1 && c.time < m_goods.details[j].rank) {
											c.article = m_goods.details[j];
											break;
										}
									}
								}
							}

							// The newest close becomes the security's last price.
							HistoryItem last = (HistoryItem) items.lastElement();
							if (last != null)
								m_goods.lastPrice = last.close;
						}
					}
					// Bit 0x10 asks for another request without waiting. Otherwise pageState
					// becomes 1, and bit 2 also stops the network thread.
					if ((flag & 0x10) != 0){ // refresh immediately
						pageState = 0;
						m_threadSocket.skipWait = true;
					}else{
						pageState = 1;
						if ((flag & 2) != 0) //No-more
							m_threadSocket.stopped = true;
					}
				}
				// Set for any matching reply, so RequestData stops showing the progress dialog.
				m_bSocketed = true;
			}

			// Posts the follow-up task only while the static count for slot 0 is below its limit,
			// so it is sent at most pushLimits[0] times per process.
			if (m_bOutofTest && this.viewMode == 0 && this.chartMode == 0 && m_goods.enabled
					&& pushCounts[0] < pushLimits[0] && indicatorType == 2){
				pushCounts[0] ++;
				m_handler.post(new Request209Task(this));
			}
			
			if(hasTips && indicatorType >=8 && m_goods.enabled){
				// Maps indicator types 8 to 12 to slots 1 to 5. The bounds check skips larger
				// types, and a type without a request code posts nothing.
				int n = indicatorType - 7;
				if(n < pushCounts.length && n < pushLimits.length && pushCounts[n] < pushLimits[n]){
					pushCounts[n] ++;
					int k = 0;
					if(indicatorType == 9){
						k = 216;
					}else if(indicatorType == 10){
						k = 217;
					}else if(indicatorType == 8){
						k = 215;
					}else if(indicatorType == 12){
						k = 221;
					}else if(indicatorType == 11){
						k = 222;
					}
					if(k != 0)
						m_handler.post(new RequestIndexTask(this, k));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Screen updates are handed to m_handler rather than done during parsing.
		m_handler.post(new RefreshGoodsTask(this));

		return true;
	}

	/**
	 * Updates the title, then starts this block's socket and both flippers' sockets. The progress
	 * dialog appears only while no reply has been read yet.
	 */
	@Override
	public void RequestData() {
		this.ReSetTitle();
		StartSocket();
		startUpdate();
		if(flipper!=null)flipper.StartSocket();
		if (!m_bSocketed) {
			if (m_progress == null)
				InitProgressDialog();
			if (m_progress != null) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
			}
		}
	}

	/**
	 * Starts the indicator flipper's socket when that flipper exists.
	 */
	private void startUpdate() {
		if(indicatorFlipper!=null)indicatorFlipper.StartSocket();
	}

	/**
	 * Applies a security by code, finding the flippers on first use outside compactMode. Funds,
	 * and securities for which isGem is true, get only five indicator tabs; others get ten.
	 * subtitles and subtypes are parallel, and this form also rebuilds the indicator flipper with
	 * InitBlock.
	 */
	@Override
	public void SetGoods(int GoodCode) {
		super.SetGoods(GoodCode);
		if(!compactMode){
		if(flipper==null){
		flipper=(CBlockFlipper)getViewById(R.id.c_pichisflipper);
		flipper.initViews();
		flipper.m_blockBack=this;
		}
		if(flipper!=null)
			flipper.SetGoods(GoodCode);
		
		if(indicatorFlipper==null){
		indicatorFlipper=(CBlockPicHisFlipper)getViewById(R.id.c_pichisindicator);
		indicatorFlipper.setupChildren();
		}
		if(indicatorFlipper!=null){
			indicatorFlipper.SetGoods(GoodCode);
			
			String[] subtitles=null;
			byte[] subtypes=null;
			boolean hk = m_goods.isFund() || m_goods.isGem();
			if (hk) {
				subtitles = new String[] {"MACD", "KDJ", "RSI", "WR", "VR" };
				subtypes = new byte[] {3, 4, 5, 6, 7 };
			} else {
				subtitles = new String[] {"\u8d44\u91d1\u535a\u5f08", "\u5927\u5355\u6bd4\u7387",
						"\u8d44\u91d1\u6d41\u53d8", "\u7b79\u7801\u805a\u6563", "\u8d85\u7ea7\u8d44\u91d1",
						"MACD", "KDJ", "RSI", "WR", "VR" };
				subtypes = new byte[] {9, 10, 8, 11, 12, 3, 4, 5, 6, 7 };
			}
			indicatorFlipper.sourceData=subtypes;
			indicatorFlipper.titles=subtitles;
			indicatorFlipper.InitBlock(false);
		}
		}
		resetGoodsState();
	}

	/**
	 * Same as the code form, but passes goods.code to the indicator flipper and does not call its
	 * InitBlock.
	 */
	@Override
	public void SetGoods(StockQuote goods) {
		super.SetGoods(goods);
		if(!compactMode){
		if(flipper==null){
		flipper=(CBlockFlipper)getViewById(R.id.c_pichisflipper);
		flipper.initViews();
		flipper.m_blockBack=this;
		}
		if(flipper!=null)
			flipper.SetGoods(goods);
		
		if(indicatorFlipper==null){
		indicatorFlipper=(CBlockPicHisFlipper)getViewById(R.id.c_pichisindicator);
		indicatorFlipper.setupChildren();
		}
		if(indicatorFlipper!=null){
			indicatorFlipper.SetGoods(goods.code);
			
			String[] subtitles=null;
			byte[] subtypes=null;
			boolean hk = m_goods.isFund() || m_goods.isGem();
			if (hk) {
				subtitles = new String[] {"MACD", "KDJ", "RSI", "WR", "VR" };
				subtypes = new byte[] {3, 4, 5, 6, 7 };
			} else {
				subtitles = new String[] {"\u8d44\u91d1\u535a\u5f08", "\u5927\u5355\u6bd4\u7387",
						"\u8d44\u91d1\u6d41\u53d8", "\u7b79\u7801\u805a\u6563", "\u8d85\u7ea7\u8d44\u91d1",
						"MACD", "KDJ", "RSI", "WR", "VR" };
				subtypes = new byte[] {9, 10, 8, 11, 12, 3, 4, 5, 6, 7 };
			}
			indicatorFlipper.sourceData=subtypes;
			indicatorFlipper.titles=subtitles;
		}
		}
		resetGoodsState();
	}

	/**
	 * Every branch ends in the base menu bar, so this always returns true.
	 */
	@Override
	public boolean SetMenuBar() {
		StockQuote.checkFlags();
		if (StockQuote.isOtcCode(m_goods.code)) {
			super.SetMenuBar();
		} else if (indicatorType != 8 && indicatorType != 9 && indicatorType != 10) {
			super.SetMenuBar();
		} else {
			AppConfig.init();
			super.SetMenuBar();
		}
		return true;
	}

	@Override
	public void Size() {
		super.Size();
	}

	/**
	 * Stops both flippers' sockets along with this block's own.
	 */
	@Override
	public void StopSocket() {
		super.StopSocket();
		if(flipper!=null)flipper.StopSocket();
		if(indicatorFlipper!=null)indicatorFlipper.StopSocket();
	}

	/**
	 * Writes the request fields in a fixed order. The bar count is the screen width over
	 * lastBarWidth, for example 800 / 6 = 133. The indicator states and time bounds follow only in
	 * candle mode, and any exception is swallowed.
	 */
	@Override
	public void WriteData(DataOutputStream out) {
		try {
			out.writeInt(m_goods.code);
			out.writeByte(pageMode);
			out.writeByte(pageState);
			out.writeInt(m_goods.totalVolume.rawValue());
			out.writeInt(m_goods.turnover.rawValue());
			out.writeByte(chartMode);
			out.writeByte(period);
			out.writeShort((short) (m_nScreenWidth / lastBarWidth));
			out.writeInt(cacheStart);
			out.writeInt(cacheEnd);
			out.writeByte(0);
			if (chartMode == 0) {
				volumeIndicator.writeState(out);
				out.writeByte(indicatorType);
				if (indicatorPainter != null)
					indicatorPainter.writeState(out);
				out.writeInt(minValue);
				out.writeInt(maxValue);
			}
		} catch (Exception e) {}
	}

	/**
	 * Splits off the last two digits. Callers pass time % 10000, so a minute bar at 935 shows
	 * "9:35" and a day bar whose last four digits are 1203 shows "12/03".
	 */
	@Override
	protected final String formatTime(int time) {
		String str;
		if(period < 100){
			str = new StringBuilder(String.valueOf(String.valueOf(time/100))).append('/').append(AppConfig.padLeft(time % 100,2)).toString();
		}else{
			str = new StringBuilder(String.valueOf(String.valueOf(time/100))).append(':').append(AppConfig.padLeft(time % 100,2)).toString();
		}
        return str;
	}

	/**
	 * Lays out every band from the text metrics. chartPaddingBottom is the height of a 13 px line,
	 * and the header height chartPaddingTop is never below m_nLineHeight or g. touchBounds covers
	 * the header, and drawBounds covers the chart below it down to one text row above the bottom,
	 * which holds the dates.
	 */
	@Override
	protected final void prepareDraw() {
		m_paint.setTextSize(13);
		chartPaddingBottom = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top;
		rowHeight = chartPaddingBottom * 1.8f;
		
		if(this.chartMode ==0){
			m_paint.setTextSize(AppConfig.fontSize * 2);
		}else
			m_paint.setTextSize(AppConfig.fontSize * 3/2);
		
		// g is one line of the large header text plus one 13 px line.
		int g = (int) (m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top + chartPaddingBottom);
		
		chartPaddingTop = getPaddingTop() + chartPaddingBottom * 3 + AppConfig.topMargin;
		if (chartPaddingTop < m_nLineHeight)
			chartPaddingTop = m_nLineHeight;
		if (chartPaddingTop < g)
			chartPaddingTop = g;

		int x = this.getPaddingLeft();
		int x2 = getRight() - 1 - rightPadding;
		int y = this.getPaddingTop() + 1;
		int y2 = (int) chartPaddingTop + y + 1;
		touchBounds.set(x, y, x2, y2);

		int top = touchBounds.bottom + 1;
		int bottom = getBottom() - getPaddingBottom() - (int) chartPaddingBottom - 1;
		drawBounds.set(x, top, x2, bottom);
		
		footerY = bottom + chartPaddingBottom + 1;
		chartTop = drawBounds.top;
		// The price band runs from priceTop to minRange and the lower band from maxRange to
		// minPrice. A lower band exists only when minPrice > maxRange.
		if(!compactMode){
		     chartBottom = drawBounds.bottom - 1;
		     if (this.chartMode == 0) {
		         if(this.showGrid){
		             float y7 = (chartTop + chartBottom * 4) / 8;
		         	priceTop = chartTop + chartPaddingBottom + 2;
		         	minRange = y7 - 1;
		         	maxRange = y7 + chartPaddingBottom + 2;
		         	minPrice = (chartTop + chartBottom * 6) / 8 - 1;
		         	maxPrice = (int) (minPrice + chartPaddingBottom + 2);
		         	selectedIndex2 = (int) (chartBottom - 1);
		         }else{
		         	float y7 = indicatorFlipper != null ? indicatorFlipper.getTop() : (chartTop + chartBottom * 2) / 3; // prices end where the sub-chart lies over the chart
		         	// Without the flipper, chartTop 100 and chartBottom 400 put the split at (100
		         	// + 800) / 3 = 300, so the price band ends at 299.
		         	priceTop = chartTop + chartPaddingBottom + 2;
		         	minRange = y7 - 1;
		         	maxRange = y7 + chartPaddingBottom + 2;
		         	minPrice = chartBottom - 1;
		         }
		     } else {
		         // Line mode uses one band. maxRange and minPrice equal minRange, so drawContent
		         // skips the lower band's frame and labels.
		         priceTop = chartTop + 1;
		         minRange = chartBottom - 1;
				 maxRange = minRange;
				 minPrice = minRange;
		     }
		 }else{
			 // The compact layout keeps only the lower band, from just under the top padding to a
			 // row above the bottom, where the tab menu goes.
			 chartBottom = this.getBottom()-1;
             maxRange = getPaddingTop() + 1 + chartPaddingBottom;
             minPrice = chartBottom - rowHeight + 5;
		 }
	}

	/**
	 * The series headers show the selected bar when it is visible and the newest bar otherwise.
	 * For a visible selection it also draws cross lines through both bands and a box of figures.
	 * The box goes to the right edge when the selection lies in the left half of the range, so it
	 * does not cover the bar.
	 */
	@Override
	protected final void drawBackground(Canvas canvas) {
		int size = items.size();
		int index = size - 1;
		if (selectedItem >= firstVisibleIndex && selectedItem < size) {
			index = selectedItem;
		}
		if (chartMode == 0) {
			m_paint.setTextSize(13);
			volumeIndicator.drawHeader(canvas, drawBounds.left + 2, priceTop - (m_paint.ascent() + chartPaddingBottom), index, (short) 2);
			if (indicatorPainter != null) {
				indicatorPainter.drawHeader(canvas, drawBounds.left + 2, maxRange - (m_paint.ascent() + chartPaddingBottom), index, precision);
			}
		}
		if (!compactMode && selectedItem >= firstVisibleIndex && selectedItem < size) {
			float x = indexToX(selectedItem - firstVisibleIndex);
			m_paint.setColor(AppConfig.textColor);
			m_paint.setAntiAlias(false);
			canvas.drawLine(x, priceTop, x, minRange, m_paint);
			canvas.drawLine(x, maxRange, x, minPrice, m_paint);
			m_paint.setTextSize(13);
			float boxWidth = chartLeft - drawBounds.left + 24;
			float boxLeft = chartLeft;
			if (selectedItem < (firstVisibleIndex + size) / 2) {
				boxLeft = drawBounds.right - boxWidth - 1;
			}
			float boxTop = 1 + priceTop;
			int rows;
			// Candle mode shows six labelled rows (time, open, high, low, close, change); line
			// mode shows three (time, close, change).
			if (chartMode == 0) {
				rows = 6;
			} else {
				rows = 3;
			}
			m_paint.setAntiAlias(false);
			m_paint.setColor(AppConfig.bgColor ^ 0x3a000000);
			m_paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(boxLeft, boxTop - 1, boxLeft + boxWidth, (-m_paint.ascent() - 0.8f) * 2 * rows + boxTop), 6,
					6, m_paint);
			m_paint.setColor(AppConfig.textColor ^ 0x3a000000);
			m_paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(new RectF(boxLeft, boxTop - 1, boxLeft + boxWidth - 1, rows * ((-m_paint.ascent() - 0.8f) * 2) + boxTop),
					6, 6, m_paint);
			m_paint.setStyle(Paint.Style.FILL);
			m_paint.setAntiAlias(true);
			float y = boxTop - (m_paint.ascent() - 3);
			if (period < 100) {
				AppConfig.drawTextWithMeasure(canvas, "\u65e5\u671f", boxLeft + 2, y, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			} else {
				AppConfig.drawTextWithMeasure(canvas, "\u65f6\u95f4", boxLeft + 2, y, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			}
			y = y - (m_paint.ascent() + 1.5f);
			HistoryItem item = (HistoryItem) items.elementAt(selectedItem);
			AppConfig.drawTextWithMeasure(canvas, formatTime(item.time % 10000), boxLeft + boxWidth - 1, y, Paint.Align.RIGHT, AppConfig.textColor, 13, m_paint);
			y = y - (m_paint.ascent() + 1.5f);
			PriceFormatter quote = new PriceFormatter(m_paint);
			quote.signFlag = 13;
			quote.marketType = m_goods.code;
			// The change is measured against the previous bar's close, or the bar's own open for
			// the first bar.
			if (selectedItem > 0) {
				quote.prevClose = ((HistoryItem) items.elementAt(selectedItem - 1)).close;
			} else {
				quote.prevClose = item.open;
			}
			quote.type = 0;
			if (chartMode == 0) {
				AppConfig.drawTextWithMeasure(canvas, "\u5f00\u76d8", boxLeft + 2, y, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
				y = y - (m_paint.ascent() + 1.5f);
				quote.value = item.open;
				quote.draw(canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
				y = y - (m_paint.ascent() + 1.5f);
				AppConfig.drawTextWithMeasure(canvas, "\u6700\u9ad8", boxLeft + 2, y, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
				y = y - (m_paint.ascent() + 1.5f);
				quote.value = item.high;
				quote.draw(canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
				y = y - (m_paint.ascent() + 1.5f);
				AppConfig.drawTextWithMeasure(canvas, "\u6700\u4f4e", boxLeft + 2, y, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
				y = y - (m_paint.ascent() + 1.5f);
				quote.value = item.low;
				quote.draw(canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
				y = y - (m_paint.ascent() + 1.5f);
			}
			AppConfig.drawTextWithMeasure(canvas, "\u6536\u76d8", boxLeft + 2, y, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			y = y - (m_paint.ascent() + 1.5f);
			quote.value = item.close;
			quote.draw(canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
			y = y - (m_paint.ascent() + 1.5f);
			AppConfig.drawTextWithMeasure(canvas, "\u6da8\u8dcc", boxLeft + 2, y, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			y = y - (m_paint.ascent() + 1.5f);
			quote.type = 42;
			// The change is in hundredths of a percent: a previous close of 1000 and a close of
			// 1025 give 10000 * 25 / 1000 = 250. A non-positive reference gives 0.
			if (quote.prevClose > 0) {
				quote.value = (int) (10000L * (item.close - quote.prevClose) / quote.prevClose);
			} else {
				quote.value = 0L;
			}
			quote.draw(canvas, boxLeft + boxWidth - 1, y, Paint.Align.RIGHT);
		}
	}

	/**
	 * Tries each message in order, wrapping it to the width from left to chartRight, and keeps the
	 * first whose line count fits the box height divided by the line height. If none fits, only
	 * the filled box is drawn. Lines are centred both ways.
	 */
	protected final void drawTipBox(Canvas canvas, String[] information, float left, float top, float right, float bottom)
	{
	    if (information == null || information.length == 0)
	        return;
	    
	    m_paint.setColor(AppConfig.tipColor);
	    m_paint.setTextSize(13);
	    m_paint.setAntiAlias(true);
	    m_paint.setStyle(Paint.Style.FILL);
	    
	    final float lh = -m_paint.ascent() + 1;
	    
	    Vector lines = new Vector();
	    for (int i = 0; i < information.length; i++)
	    {
	    	CreateTipArray(information[i], lines, chartRight - left);
	        if (lines.size() <= (int)((bottom - top) / lh))
	            break;
	        lines.removeAllElements();
	    }
	    
	    int lineCount = lines.size();
	    float startYBase = (top + bottom) / 2 - lineCount * lh / 2 - m_paint.ascent() + 1;
	    
	    canvas.drawRect(left, top, right, bottom, m_paint);
	    m_paint.setColor(AppConfig.highlightColor);
	    m_paint.setTextAlign(Paint.Align.LEFT);
	    
	    for (int i = 0 ; i < lineCount ; i++)
	    {
	        float startY = i * lh + startYBase;
	        String line = (String)lines.elementAt(i);
	        if (line != null)
	        {
	        	float drawWidth = m_paint.measureText(line);
	            canvas.drawText((String)lines.elementAt(i), (chartRight + left - drawWidth) / 2, startY, m_paint);
	        }
	    }
	}

	/**
	 * Hands the security to the current block when it is a CBlockGoods. subType and subName are
	 * copied for B shares, for positive sub-types, or for -14. It then restarts the flipper and
	 * forces a fresh request by clearing m_bSocketed. Certain sub-types with a code for which
	 * isOtcCode holds first switch this block's indicator to type 2.
	 */
	@Override
	protected final void forwardGoods(StockQuote goods) {
		CBlock block = BlockManager.instance.currentBlock;
		if (block != null && goods != null && block instanceof CBlockGoods) {
			block.SetGoods(new StockQuote(goods.code, goods.name));
			if (goods.isShareB()) {
				((CBlockGoods) block).subType = subType;
				((CBlockGoods) block).subName = subName;
			} else if (subType > 0) {
				((CBlockGoods) block).subType = subType;
				((CBlockGoods) block).subName = subName;
			} else if (subType == -14) {
				((CBlockGoods) block).subType = subType;
				((CBlockGoods) block).subName = "\u521b\u4e1a\u677f";
			}
			if (flipper != null) {
				flipper.SetGoods(goods.code);
				flipper.StartSocket();
			}
			if ((subType == 19 || subType == 12 || subType == 13) && StockQuote.isOtcCode(goods.code) && indicatorType != 2) {
				setIndicatorType((byte) 2);
			}
			block.m_bSocketed = false;
			block.RequestData();
		}
	}
 
	/**
	 * Prepares this block as a detail view of o. It borrows o's goods list, draws full prices
	 * without the grid, and takes the given indicator and the last chosen period. setIndicatorType
	 * runs before InitData so the ranges are recomputed with the new painter.
	 */
	public final void attachTo(CBlock o,byte indicatorType) {
		requestLimit = 200;
		m_blockBack = o;
		if (o != null && o instanceof CBlockGoods) {
			goodsList = ((CBlockGoods) o).goodsList;
		}
		this.useFullPrice = true;
		this.showGrid = false;
		setIndicatorType(indicatorType);
		this.period = (byte) AppConfig.lastPeriod;

		InitData();
	}

	/**
	 * Taps in the header above chartTop - rowHeight - 20, or right of the chart, are consumed
	 * here; the rest go to the base class.
	 */
	@Override
	public final boolean onClickArea(float x, float y) {
		if (y > 0 && y < chartTop - rowHeight - 20 || x >= drawBounds.right)
			return true;
		else
			return super.onClickArea(x, y);
	}

	/**
	 * Centre of column i: with chartLeft 60 and barWidth 6, column 2 is at 60 + 12 + 3 = 75.
	 */
	@Override
	protected final float indexToX(int i) {
		return chartLeft + barWidth * i + barWidth / 2;
	}

	@Override
	protected final int getItemCount() {
		return items.size();
	}

	/**
	 * Rebuilds the painter only when the type changes. autoScroll decides whether drawContent adds
	 * the middle grid line and label in the lower band, and precision becomes the formatter type
	 * for that band's labels. An unknown type clears the painter but keeps the previous autoScroll
	 * and precision.
	 */
	protected final void setIndicatorType(byte indicatorType) {
		if(this.indicatorType!=indicatorType){
			this.indicatorType = indicatorType;
			switch (this.indicatorType) {
			case 2:
				autoScroll=true;
				precision=5;
				indicatorPainter = new VolumeIndicator(this);
				break;
			case 3:
				autoScroll=false;
				precision=-100;
				indicatorPainter = new MacdIndicator(this);
				break;
			case 4:
				autoScroll=true;
				precision=-100;
				indicatorPainter = new KdjIndicator(this);
				break;
			case 5:
				autoScroll=true;
				precision=-100;
				indicatorPainter = new RsiIndicator(this);
				break;
			case 6:
				autoScroll=true;
				precision=-100;
				indicatorPainter = new WrIndicator(this);
				break;
			case 7:
				autoScroll=false;
				precision=-100;
				indicatorPainter = new VrIndicator(this);
				break;
			case 8:
				autoScroll=false;
				precision=-101;
				indicatorPainter = new CapitalFlowIndicator(this);
				break;
			case 9:
				autoScroll=false;
				precision=-102;
				indicatorPainter = new CapitalGameIndicator(this);
				break;
			case 10:
				autoScroll=false;
				precision=-103;
				indicatorPainter = new LargeOrderRatioIndicator(this);
				break;
			case 11:
				autoScroll=false;
				precision=-103;
				indicatorPainter = new ChipConcentrationIndicator(this);
				break;
			case 12:
				autoScroll=false;
				precision=-103;
				indicatorPainter = new SuperCapitalIndicator(this);
				break;
			default:
				indicatorPainter = null;
				break;
			}
		}
	}

	/**
	 * Draws the frames, the grid lines and the tick labels, which are right-aligned just left of
	 * chartLeft. It then draws the header figures in one of two layouts, chosen by CStock's layout
	 * mode. The compact layout stops after the lower band's frame and labels.
	 */
	@Override
	protected final void drawContent(Canvas canvas) {
		PriceFormatter quote = new PriceFormatter(m_paint);
		quote.signFlag = 13;
		quote.marketType = m_goods.code;
		quote.prevClose = m_goods.prevClose;

		float x0 = chartLeft-1;
		float x = drawBounds.left;
		m_paint.setColor(AppConfig.gridLineColor);
		m_paint.setFlags(0);
		m_paint.setStyle(Paint.Style.STROKE);
		if(!compactMode){
			canvas.drawRect(drawBounds, m_paint);
			if (useFullPrice) {
				canvas.drawLine(x, priceTop - 1, drawBounds.right - 1, priceTop - 1, m_paint);
				canvas.drawLine(x, 1 + minRange, drawBounds.right - 1, 1 + minRange, m_paint);
			}
			canvas.drawLine(chartLeft, priceTop, chartLeft, minRange, m_paint);
		}
				
		// Drawn only when there is a lower band; line mode makes minPrice equal maxRange and so
		// skips it.
		if (minPrice > maxRange) {
			canvas.drawLine(x, maxRange, x, minPrice, m_paint);
			canvas.drawLine(x, maxRange - 1, drawBounds.right, maxRange - 1, m_paint);
			canvas.drawLine(chartLeft, maxRange, chartLeft, minPrice, m_paint);
			canvas.drawLine(drawBounds.right, maxRange, drawBounds.right, minPrice, m_paint);
		}

		if(!compactMode){
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		m_paint.setTextSize(13);

		quote.type = 2;
		quote.value = tickPrices[0];
		quote.draw(canvas, x0, priceTop - m_paint.ascent(), Paint.Align.RIGHT);
		quote.value = tickPrices[4];
		quote.draw(canvas, x0, minRange, Paint.Align.RIGHT);
		}
		if (useFullPrice) {
			m_paint.setStyle(Paint.Style.STROKE);
		}

		float y = (priceTop + minRange) / 2;
		if(!compactMode){
			quote.value = tickPrices[2];
			quote.draw(canvas, x0, y - m_paint.ascent() / 2, Paint.Align.RIGHT);

			m_paint.setFlags(0);
			m_paint.setColor(AppConfig.gridLineColor);
			canvas.drawLine(chartLeft, y, drawBounds.right - 1, y, m_paint);
		}
		
		// Without full prices, three vertical grid lines split the chart into quarters; y7, y8 and
		// y9 hold x positions here.
		if(!useFullPrice){
			float y7 = (chartLeft + chartRight) / 2;
			canvas.drawLine(y7, priceTop, y7, minPrice, m_paint);
			float y8 = (chartLeft * 3 + chartRight) / 4;
			canvas.drawLine(y8, priceTop, y8, minPrice, m_paint);
			float y9 = (chartLeft + chartRight * 3) / 4;
			canvas.drawLine(y9, priceTop, y9, minPrice, m_paint);
		}
		if(!compactMode){
			float y8 = (priceTop * 3 + minRange) / 4;
			m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			quote.value = tickPrices[1];
			quote.draw(canvas, x0, y8- m_paint.ascent() / 2,Paint.Align.RIGHT);
			m_paint.setFlags(0);
			m_paint.setColor(AppConfig.gridLineColor);
			canvas.drawLine(chartLeft, y8, drawBounds.right - 1, y8, m_paint);

			float y9 = (priceTop + minRange * 3) / 4;
			quote.value = tickPrices[3];
			m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			quote.draw(canvas, x0, y9- m_paint.ascent() / 2, Paint.Align.RIGHT);
			m_paint.setFlags(0);
			m_paint.setColor(AppConfig.gridLineColor);
			canvas.drawLine(chartLeft, y9, drawBounds.right - 1, y9, m_paint);
		}
		
		if(minPrice>maxRange){
			quote.type = precision;
			// In full-price mode, labels for the volume indicator are formatted with market type 1
			// instead of the security's code.
			if (useFullPrice && precision == 5)
				quote.marketType = 1;
			quote.value = valueRange[0];
			m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			quote.draw(canvas, x0, maxRange - m_paint.ascent(), Paint.Align.RIGHT);
			quote.value = valueRange[2];
			quote.draw(canvas, x0, minPrice, Paint.Align.RIGHT);

			if (autoScroll) {
				float y7 = (maxRange + minPrice) / 2;
				m_paint.setFlags(0);
				m_paint.setColor(AppConfig.gridLineColor);
				canvas.drawLine(chartLeft, y7, drawBounds.right - 1, y7, m_paint);

				quote.value = valueRange[1];
				m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				quote.draw(canvas, x0, y7 - m_paint.ascent() / 2, Paint.Align.RIGHT);
			}
		}

		if (compactMode) {
			return;
		}

		// Layout mode 1 puts the name and code at the left, the large price and change beside
		// them, and two columns of labelled figures further right, all spaced in units of
		// nameWidth.
		if (CStock.instance.getLayoutMode() == 1) {
			m_nWidthLogo = 0;
			m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			float nameWidth = getPaddingLeft() + (touchBounds.width() - minHeight) / 3.8f;
			// x9 is the spare vertical space between the three header rows (two in line mode),
			// added after each row.
			float x9 = (chartPaddingTop - (-m_paint.ascent()) * 3 - AppConfig.topMargin) / 3.f;
			if(chartMode!=0)
				x9 = (chartPaddingTop - (-m_paint.ascent()) * 2 - AppConfig.topMargin) / 2.f;
			float nameY = touchBounds.top + AppConfig.topMargin;
			PriceFormatter price = new PriceFormatter(m_paint);
			if (m_goods != null) {
				m_paint.setTextSize(AppConfig.fontSize);
				float textY = nameY - m_paint.ascent() + (chartPaddingTop + 2 * m_paint.ascent()) / 3;
				m_paint.setTextAlign(Paint.Align.LEFT);
				m_paint.setColor(AppConfig.highlightColor);
				canvas.drawText(m_goods.name, m_nWidthLogo + nameWidth / 6, textY, m_paint);

				price.marketType = m_goods.code;
				price.type = -2;
				price.value = m_goods.code;
				price.draw(canvas, m_nWidthLogo, 0f, Paint.Align.LEFT);
				m_paint.setTextAlign(Paint.Align.LEFT);
				m_paint.setColor(AppConfig.codeColor);
				float codeY = textY - m_paint.ascent() + (chartPaddingTop + 2 * m_paint.ascent()) / 3;
				canvas.drawText(price.formatText(), m_nWidthLogo + nameWidth / 6, codeY, m_paint);
			}

			float top = touchBounds.top + AppConfig.topMargin;
			if (this.chartMode == 0) {
				int endIndex = this.items.size();
				// Both branches read the newest bar, so this header always shows it whatever is
				// selected.
				if (endIndex > 0 && this.selectedItem <= endIndex) {
			        HistoryItem d;
			        if (this.selectedItem >= firstVisibleIndex && this.selectedItem < endIndex) {
			        	d = (HistoryItem) this.items.elementAt(endIndex - 1);
			        } else if (endIndex > 0) {
			        	d = (HistoryItem) this.items.elementAt(endIndex - 1);
			        } else {
			        	d = null;
			        }
			        price.signFlag = 12;
			        m_paint.setTextSize(price.signFlag);
			        price.marketType = m_goods.code;
			        price.type = 0;
			        if (this.selectedItem > 0) {
			        	endIndex--;
			        	price.prevClose = ((HistoryItem) this.items.elementAt(endIndex - 1)).close;
			        } else if (endIndex > 1) {
			        	endIndex -= 2;
			        	price.prevClose = ((HistoryItem) this.items.elementAt(endIndex)).close;
			        } else {
			        	price.prevClose = d.open;
			        }
			        // The security's prevClose is the reference for the figures below.
			        price.prevClose = m_goods.prevClose;
			        // With no traded volume, the figures come from a newly built HistoryItem and
			        // the reference is 0, which makes the percentage 0.
			        if (m_goods.totalVolume.value() <= 0L) {
			        	price.prevClose = 0;
			        	d = new HistoryItem(this);
			        }
			        price.type = 2;
			        price.value = d.close;
			        price.signFlag = AppConfig.fontSize * 2 - 3;
			        m_paint.setTextSize(price.signFlag);
			        m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					float y11 = -m_paint.ascent();
					price.draw(canvas, 3 * nameWidth / 2 + 10, top - m_paint.ascent(), Paint.Align.CENTER);
			        m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					price.type = 41;
					price.value = d.close - price.prevClose;
			        price.signFlag = 12;
			        price.draw(canvas, 3 * nameWidth / 2 - 5, y11 + top + chartPaddingBottom + 5, Paint.Align.RIGHT);
			        price.type = 42;
			        // Percentages are rounded half away from zero to hundredths. A reference of
			        // 600 and a close of 601 give 100000 / 600 = 166, plus 5 is 171, divided by 10
			        // is 17. A close of 599 gives -166 - 5 = -171, then -17.
			        if (price.prevClose > 0) {
				        if (d.close - price.prevClose > 0) {
				        	price.value = (int) (100000L * (d.close - price.prevClose) / price.prevClose + 5L) / 10;
				        } else if (d.close - price.prevClose < 0) {
				        	price.value = (int) (100000L * (d.close - price.prevClose) / price.prevClose - 5L) / 10;
				        } else {
				        	price.value = (int) (10000L * (d.close - price.prevClose) / price.prevClose);
				        }
			        } else {
			        	price.value = 0L;
			        }
			        price.draw(canvas, 3 * nameWidth / 2 + 5, y11 + top + chartPaddingBottom + 5, Paint.Align.LEFT);
			        
			        float labelX = 5 * nameWidth / 4 + nameWidth + 10;
			        float y9 = top - m_paint.ascent();
			        price.type = 5;
			        price.type = 6;
					price.value = m_goods.turnover.value();
					float stringLength = m_paint.measureText("\u91d1\u989d:");
					AppConfig.drawTextWithMeasure(canvas, "\u91d1\u989d: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, price.signFlag, m_paint);
					price.draw(canvas, labelX + stringLength + 10, y9, Paint.Align.LEFT);
					y9 = y9 - m_paint.ascent() + x9;
					price.type = 3;
					AppConfig.drawTextWithMeasure(canvas, "\u6700\u9ad8: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					price.value = d.high;
					price.draw(canvas, labelX + stringLength + 10, y9, Paint.Align.LEFT);
					y9 = y9 - m_paint.ascent() + x9;
					price.type = 4;
					AppConfig.drawTextWithMeasure(canvas, "\u6700\u4f4e: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					price.value = d.low;
					price.draw(canvas, labelX + stringLength + 10, y9, Paint.Align.LEFT);
					
			        float labelX2 = 3 * nameWidth + nameWidth / 4 + 10;
			        y9 = top - m_paint.ascent();
			        price.type = 1;
			        AppConfig.drawTextWithMeasure(canvas, "\u5f00\u76d8: ", labelX2, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					price.value = d.open;
					price.draw(canvas, labelX2 + stringLength + 10, y9, Paint.Align.LEFT);
					y9 = y9 - m_paint.ascent() + x9;
					price.type = 0;
					AppConfig.drawTextWithMeasure(canvas, "\u6628\u6536: ", labelX2, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					price.value = price.prevClose;
					price.draw(canvas, labelX2 + stringLength + 10, y9, Paint.Align.LEFT);
					y9 = y9 - m_paint.ascent() + x9;
					if (period < 100) {
						AppConfig.drawTextWithMeasure(canvas, "\u65e5\u671f: ", labelX2, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					} else {
						AppConfig.drawTextWithMeasure(canvas, "\u65f6\u95f4: ", labelX2, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					}
			        AppConfig.drawTextWithMeasure(canvas, formatTime(d.time % 10000), 10 + (labelX2 + stringLength), y9, Paint.Align.LEFT, AppConfig.textColor,
			        		13, m_paint);
				}
			} else if (chartMode != 0) {// curve
				// In line mode the header shows the selected bar when it is visible, otherwise the
				// newest one, with the change taken against the previous bar's close.
				int endIndex = this.items.size();
				if (endIndex > 0 && selectedItem <= endIndex) {
					HistoryItem d;
					if (this.selectedItem >= firstVisibleIndex && this.selectedItem < endIndex) {
						d = (HistoryItem) this.items.elementAt(this.selectedItem);
					} else if (endIndex > 0) {
						endIndex--;
						d = (HistoryItem) this.items.elementAt(endIndex);
					} else {
						d = null;
					}

					price.type = 2;
					price.value = d.close;
					price.signFlag = AppConfig.fontSize * 2;
					m_paint.setTextSize(price.signFlag);
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					price.draw(canvas, nameWidth / 2, top - m_paint.ascent(), Paint.Align.CENTER);

					PriceFormatter price2 = new PriceFormatter(m_paint);
			     	price2.signFlag = 13;
			     	m_paint.setTextSize(price2.signFlag);
			        price2.marketType = m_goods.code;
			        price2.type = 0;
			        if (this.selectedItem > 0)
			        	price2.prevClose = ((HistoryItem) this.items.elementAt(this.selectedItem - 1)).close;
			        else
			        	price2.prevClose = d.open;
			         
					float y11 = 5 * nameWidth / 4;
					float y1r = top - m_paint.ascent();
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			        price2.type = 41;
			        price2.value = d.close - price2.prevClose;
			        price2.signFlag = 13;
			        price2.draw(canvas, y11, y1r, Paint.Align.CENTER);
			        float y12 = y1r - m_paint.ascent() + x9;
			        price2.type = 42;
			        if (price2.prevClose > 0) {
				        if (d.close - price2.prevClose > 0) {
				        	price2.value = (int) (100000L * (d.close - price2.prevClose) / price2.prevClose + 5L) / 10;
				        } else if (d.close - price2.prevClose < 0) {
				        	price2.value = (int) (100000L * (d.close - price2.prevClose) / price2.prevClose - 5L) / 10;
				        } else {
				        	price2.value = (int) (10000L * (d.close - price2.prevClose) / price2.prevClose);
				        }
			        } else {
			        	price2.value = 0L;
			        }
			        price2.draw(canvas, y11, y12, Paint.Align.CENTER);

			        float labelX = 2 * nameWidth + 5;
			        float y9 = top - m_paint.ascent();
			        price2.type = 5;
			        price2.marketType = 1;
			        // Volume is shown only for the volume indicator in full-price mode; otherwise
			        // 0 is formatted.
			        if (useFullPrice && precision == 5)
			        	price2.value = d.values[0];
			        else
			        	price2.value = 0L;
			        AppConfig.drawTextWithMeasure(canvas, "\u91cf: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, price2.signFlag, m_paint);
			        price2.draw(canvas, drawBounds.right, y9, Paint.Align.RIGHT);

			        y9 = y9 - m_paint.ascent() + x9;
			        if (period < 100) {
						AppConfig.drawTextWithMeasure(canvas, "\u65e5\u671f: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					} else {
						AppConfig.drawTextWithMeasure(canvas, "\u65f6\u95f4: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					}
			        AppConfig.drawTextWithMeasure(canvas, formatTime(d.time % 10000), drawBounds.right, y9, Paint.Align.RIGHT, AppConfig.textColor, 13,
			        		m_paint);
				}
			}
		} else {
			// The other layout measures in units of (header width - minHeight) / 4.5 from the
			// header's left edge. The large price sits after the name, with the change and
			// percentage under it on the code's row.
			m_nWidthLogo = 0;
			m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			float unit = touchBounds.left + (touchBounds.width() - minHeight) / 4.5f;
			float x9 = (chartPaddingTop - (-m_paint.ascent()) * 3 - AppConfig.topMargin) / 3.f;
			if(chartMode!=0)
				x9 = (chartPaddingTop - (-m_paint.ascent()) * 2 - AppConfig.topMargin) / 2.f;
			float top = touchBounds.top + AppConfig.topMargin;
			PriceFormatter price = new PriceFormatter(m_paint);
			float priceX;
			float nameY;
			float codeY;
			if (m_goods != null) {
				m_paint.setTextSize(20);
				float textTop = top - m_paint.ascent();
				nameY = (chartPaddingTop + 2 * m_paint.ascent()) / 3 + textTop;
				m_paint.setTextAlign(Paint.Align.LEFT);
				m_paint.setColor(AppConfig.highlightColor);
				float nameLeft = m_nWidthLogo + 20;
				priceX = m_paint.measureText(m_goods.name) + nameLeft;
				canvas.drawText(m_goods.name, m_nWidthLogo + 10, nameY, m_paint);
				price.marketType = m_goods.code;
				price.type = -2;
				price.value = m_goods.code;
				m_paint.setColor(AppConfig.codeColor);
				m_paint.setTextSize(AppConfig.fontSize);
				top = nameY - m_paint.ascent() + (chartPaddingTop + 2 * m_paint.ascent()) / 3;
				price.draw(canvas, m_nWidthLogo + 10, top, Paint.Align.LEFT);
				codeY = top;
			} else {
				priceX = 80;
				nameY = 0;
				codeY = 0;
			}
			if (this.chartMode == 0) {
				// As in the first layout, the newest bar and the security's prevClose supply these
				// figures.
				int endIndex = this.items.size();
				if (endIndex > 0 && this.selectedItem <= endIndex) {
			        HistoryItem d;
			        if (this.selectedItem >= firstVisibleIndex && this.selectedItem < endIndex) {
			        	d = (HistoryItem) this.items.elementAt(endIndex - 1);
			        } else if (endIndex > 0) {
			        	d = (HistoryItem) this.items.elementAt(endIndex - 1);
			        } else {
			        	d = null;
			        }
			        price.marketType = m_goods.code;
			        price.type = 0;
			        if (this.selectedItem > 0) {
			        	endIndex--;
			        	price.prevClose = ((HistoryItem) this.items.elementAt(endIndex - 1)).close;
			        } else if (endIndex > 1) {
			        	endIndex -= 2;
			        	price.prevClose = ((HistoryItem) this.items.elementAt(endIndex)).close;
			        } else {
			        	price.prevClose = d.open;
			        }
			        price.prevClose = m_goods.prevClose;
			        if (m_goods.totalVolume.value() <= 0L) {
			        	price.prevClose = 0;
			        	d = new HistoryItem(this);
			        }
			        price.type = 2;
			        price.value = d.close;
			        price.signFlag = 22;
			        m_paint.setTextSize(price.signFlag);
			        m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			        price.draw(canvas, priceX, nameY, Paint.Align.LEFT);
			        m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			        price.type = 41;
			        price.value = d.close - price.prevClose;
			        price.signFlag = 13;
			        price.draw(canvas, priceX, codeY, Paint.Align.LEFT);
			        // Width of the change text, so the percentage starts 10 px after it.
			        float changeWidth = m_paint.measureText(price.formatText());
			        price.type = 42;
			        if (price.prevClose > 0) {
				        if (d.close - price.prevClose > 0) {
				        	price.value = (int) (100000L * (d.close - price.prevClose) / price.prevClose + 5L) / 10;
				        } else if (d.close - price.prevClose < 0) {
				        	price.value = (int) (100000L * (d.close - price.prevClose) / price.prevClose - 5L) / 10;
				        } else {
				        	price.value = (int) (10000L * (d.close - price.prevClose) / price.prevClose);
				        }
			        } else {
			        	price.value = 0L;
			        }
			        price.draw(canvas, changeWidth + priceX + 10, codeY, Paint.Align.LEFT);

			        float rowTop = touchBounds.top + AppConfig.topMargin;
			        float labelX = unit * 2;
			        float y9 = rowTop - m_paint.ascent();
			        price.type = 5;
			        price.type = 6;
			        price.value = m_goods.turnover.value();
			        AppConfig.drawTextWithMeasure(canvas, "\u91d1\u989d: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, price.signFlag, m_paint);
			        price.draw(canvas, (float) (unit * 2.5), y9, Paint.Align.LEFT);
			        y9 = y9 - m_paint.ascent() + x9;
			        price.type = 3;
			        AppConfig.drawTextWithMeasure(canvas, "\u6700\u9ad8: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			        price.value = d.high;
			        price.draw(canvas, (float) (unit * 2.5), y9, Paint.Align.LEFT);
			        y9 = y9 - m_paint.ascent() + x9;
			        price.type = 4;
			        AppConfig.drawTextWithMeasure(canvas, "\u6700\u4f4e: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			        price.value = d.low;
			        price.draw(canvas, (float) (unit * 2.5), y9, Paint.Align.LEFT);
			        float labelX2 = (float) (unit * 3.5);
			        y9 = rowTop - m_paint.ascent();
			        price.type = 1;
			        AppConfig.drawTextWithMeasure(canvas, "\u5f00\u76d8: ", labelX2, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			        price.value = d.open;
			        price.draw(canvas, 4 * unit, y9, Paint.Align.LEFT);
			        y9 = y9 - m_paint.ascent() + x9;
			        price.type = 0;
			        AppConfig.drawTextWithMeasure(canvas, "\u6628\u6536: ", labelX2, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			        price.value = price.prevClose;
			        price.draw(canvas, 4 * unit, y9, Paint.Align.LEFT);
			        y9 = y9 - m_paint.ascent() + x9;
			        if (period < 100) {
			        	AppConfig.drawTextWithMeasure(canvas, "\u65e5\u671f: ", labelX2, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			        } else {
			        	AppConfig.drawTextWithMeasure(canvas, "\u65f6\u95f4: ", labelX2, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
			        }
			        AppConfig.drawTextWithMeasure(canvas, formatTime(d.time % 10000), unit * 4, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
				}
			} else if (chartMode != 0) {// curve
				// Same selection rule as the line-mode header of the first layout.
				int endIndex = this.items.size();
				if (endIndex > 0 && selectedItem <= endIndex) {
					HistoryItem d;
					if (this.selectedItem >= firstVisibleIndex && this.selectedItem < endIndex) {
						d = (HistoryItem) this.items.elementAt(this.selectedItem);
					} else if (endIndex > 0) {
						endIndex--;
						d = (HistoryItem) this.items.elementAt(endIndex);
					} else {
						d = null;
					}
					price.type = 2;
					price.value = d.close;
					price.signFlag = AppConfig.fontSize * 2;
					m_paint.setTextSize(price.signFlag);
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					price.draw(canvas, unit / 2, top - m_paint.ascent(), Paint.Align.CENTER);

					PriceFormatter price2 = new PriceFormatter(m_paint);
					price2.signFlag = 13;
					m_paint.setTextSize(price2.signFlag);
					price2.marketType = m_goods.code;
					price2.type = 0;
					if (this.selectedItem > 0)
						price2.prevClose = ((HistoryItem) this.items.elementAt(this.selectedItem - 1)).close;
					else
						price2.prevClose = d.open;
					float y11 = 5 * unit / 4;
					float y1r = top - m_paint.ascent();
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					price2.type = 41;
					price2.value = d.close - price2.prevClose;
					price2.signFlag = 13;
					price2.draw(canvas, y11, y1r, Paint.Align.CENTER);
					float y12 = y1r - m_paint.ascent() + x9;
					price2.type = 42;
					if (price2.prevClose > 0) {
						if (d.close - price2.prevClose > 0) {
							price2.value = (int) (100000L * (d.close - price2.prevClose) / price2.prevClose + 5L) / 10;
						} else if (d.close - price2.prevClose < 0) {
							price2.value = (int) (100000L * (d.close - price2.prevClose) / price2.prevClose - 5L) / 10;
						} else {
							price2.value = (int) (10000L * (d.close - price2.prevClose) / price2.prevClose);
						}
					} else {
						price2.value = 0L;
					}
					price2.draw(canvas, y11, y12, Paint.Align.CENTER);

					float labelX = 2 * unit + 5;
					float y9 = top - m_paint.ascent();
					price2.type = 5;
					price2.marketType = 1;
					if (useFullPrice && precision == 5)
						price2.value = d.values[0];
					else
						price2.value = 0L;
					AppConfig.drawTextWithMeasure(canvas, "\u91cf: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, price2.signFlag, m_paint);
					price2.draw(canvas, drawBounds.right, y9, Paint.Align.RIGHT);
					y9 = y9 - m_paint.ascent() + x9;
					if (period < 100) {
						AppConfig.drawTextWithMeasure(canvas, "\u65e5\u671f: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					} else {
						AppConfig.drawTextWithMeasure(canvas, "\u65f6\u95f4: ", labelX, y9, Paint.Align.LEFT, AppConfig.textColor, 13, m_paint);
					}
					AppConfig.drawTextWithMeasure(canvas, formatTime(d.time % 10000), drawBounds.right, y9, Paint.Align.RIGHT, AppConfig.textColor, 13,
							m_paint);
				}
			}
		}
	}

	/**
	 * Opens this block on o with indicator type 2.
	 */
	public final void openFrom(CBlock o) {
		attachTo(o, (byte) 2);
	}

	/**
	 * Called back when asynchronous work finishes; repaints the chart.
	 */
	@Override
	public final void onDone() {
		invalidate();
	}

	/**
	 * Offers the indicators in a dialog. menu and subtypes are parallel, and funds and isGem
	 * securities get only the first six entries. PeriodClickListener receives subtypes to map the
	 * chosen row to a type.
	 */
	public final void showIndicatorDialog() {
		boolean hk = m_goods.isFund() || m_goods.isGem();
		CharSequence[] menu = hk
				? new CharSequence[] {"\u6210\u4ea4\u91cf\u5747\u7ebf", "MACD", "KDJ", "RSI", "WR", "VR"}
				: new CharSequence[] {"\u6210\u4ea4\u91cf\u5747\u7ebf",
						"MACD", "KDJ", "RSI", "WR", "VR",
						"\u8d44\u91d1\u6d41\u53d8", "\u8d44\u91d1\u535a\u5f08", "\u5927\u5355\u6bd4\u7387",
						"\u7b79\u7801\u805a\u6563", "\u8d85\u7ea7\u8d44\u91d1"};
		byte[] subtypes = hk ? new byte[] {2, 3, 4, 5, 6, 7} : new byte[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("\u5207\u6362\u6307\u6807");
		builder.setItems(menu, new PeriodClickListener(this, subtypes));
		builder.create().show();
	}

	@Override
	public View getViewSet() {
		return getViewById(R.id.pichisset);
	}

	/**
	 * The minute key, or key code 42, opens the minute chart, passing false for isGem or isOtcCode
	 * securities. Zoom keys work only with no bar selected and step through 2, 4, 6 and 10 px; at
	 * either end the width stays and nothing is redrawn. Other keys, and zoom keys while a bar is
	 * selected, go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
        if (keyCode == AppConfig.KEY_MINUTE || keyCode == 42)
        {
        	AppConfig.init();
			if (m_goods != null && (m_goods.isGem() || StockQuote.isOtcCode(m_goods.code))) {
				openPicCurve(false);
			} else {
				openPicCurve(true);
			}
    		result = true;
        }
        else {
		if(selectedItem<0){

		if(((keyCode==AppConfig.KEY_ZOOM_IN)||(keyCode==AppConfig.KEY_ZOOM_OUT))) {
			int g = barWidth;
			if (keyCode==AppConfig.KEY_ZOOM_IN) {
				if (barWidth == 2)
					barWidth = 4;
				else if (barWidth == 4)
					barWidth = 6;
				else if (barWidth == 6)
					barWidth = 10;
			} else if(keyCode==AppConfig.KEY_ZOOM_OUT){
				if (barWidth == 10)
					barWidth = 6;
				else if (barWidth == 6)
					barWidth = 4;
				else if (barWidth == 4)
					barWidth = 2;
			}
			if (barWidth != g) {
				// Narrower bars fit more columns, so the held bars may not fill the screen and a
				// new request is sent. At 800 px, going from 6 to 4 px raises the count from 133
				// to 200.
				if(lastBarWidth>barWidth){
					lastBarWidth = barWidth;
					pageState = 0;
					m_bSocketed = false;
					RequestData();
				}

				updateRange();
				invalidate();
				// The indicator flipper's current block gets the same bar width so both charts'
				// columns line up.
				if(indicatorFlipper!=null && indicatorFlipper.currentBlock!=null){
					indicatorFlipper.pageLimit=barWidth;
					if(indicatorFlipper.currentBlock instanceof CBlockPicHis) ((CBlockPicHis)(indicatorFlipper.currentBlock)).barWidth=barWidth;
					indicatorFlipper.currentBlock.invalidate();
				}
			}

			result=true;

		}else
			result = super.onKeyDown(keyCode, event);
		}else
			result = super.onKeyDown(keyCode, event);
        }
		return result;
	}

	/**
	 * On press or move, a selection above index 0 routes the point through OnMouseUp for header,
	 * menu and tab handling. In the compact layout the point goes through OnMouseDown, whose
	 * result then decides. Unhandled events go to the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean bHandled = false;
		if (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_DOWN){
			if(selectedItem>0){
				bHandled = OnMouseUp(e.getX(), e.getY());
			}
			if(compactMode){
				bHandled = OnMouseDown(e.getX(), e.getY());
			}
		}

		return bHandled ? bHandled : super.onTouchEvent(e);
	}
}
