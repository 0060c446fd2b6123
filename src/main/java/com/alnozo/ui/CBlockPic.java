/*
 * A base chart view that sizes its time axis for the current quote, measures how wide axis labels
 * must be, and sends touch input to hooks that subclasses override. InitData first picks pageWidth
 * from the quote code's category. For session-based quotes with no sessions yet, it fills
 * sessionList from a bundled JSON asset. It then looks up the session whose count equals
 * goods.code and lets that session's total duration replace pageWidth. onTouchEvent sends moves to
 * onTouchMove only while a selection exists; every other event reaches the gesture detector and
 * the superclass, and the hook methods here do nothing until overridden.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.galvizo.AppConfig;
import cn.galvizo.ui.PriceFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CBlockPic extends VPicquoteBase {

	protected static int DEFAULT_HEIGHT = 111;

	protected boolean isLoaded = false;

	// 当前股票交易时段
	protected cn.galvizo.data.SessionTimes currentSession;
	/**
	 * Five sample values whose formatted text lengths can widen measureTextWidth's result; they
	 * start as zeros.
	 */
	protected int[] sampleValues = new int[5];

	/**
	 * Only the first two entries are read by measureTextWidth, and they are formatted with
	 * decimalCount as the format type.
	 */
	protected long[] sampleTimes = new long[3];
	protected long[] savedTimes = new long[3];

	/**
	 * Five axis price levels as built by computePricePoints; subclasses replace this array
	 * whenever they recompute the axis.
	 */
	protected int[] pricePoints = new int[5];

	protected long[] valuePoints = new long[3];

	protected long[] timePoints = new long[3];

	public boolean isDirty = false;

	protected long[] shadowTimes = new long[3];
	protected long[] shadowValues = new long[3];

	protected int pageIndex = 0;
	protected boolean isAutoScroll = true;
	protected short decimalCount = 5;
	protected boolean isVisible = true;

	protected float touchStartX = 0, touchStartY = 0;
	protected float touchLastX = 0, touchLastY = 0;
	protected float touchDeltaX = 0, touchDeltaY = 0;
	protected float velocityX = 0, velocityY = 0;

	protected float zoomScale = 0;

	protected float minPrice = 0, maxPrice = 0, priceRange = 0;
	/**
	 * pageWidth is recomputed by InitData. endIndex of -1 is below startIndex, so a range check
	 * like endIndex >= startIndex fails until a real range is set.
	 */
	protected int pageWidth = 240, startIndex = 0, endIndex = -1;
	protected byte dataMode = 1, loadStatus = 0;

	protected Rect drawRect = new Rect(), clipRect = new Rect();
	protected boolean isDrawable = true;

	protected FrameLayout container = null;

	Paint paint = new Paint();

	private GestureDetector gestureDetector2;

	protected GoodsCallback listener = null;
	protected Vector sessionList = new Vector();

	Handler handler = new Handler();

	/**
	 * Long-clickable and focusable so that long presses and key events reach this view; the
	 * gesture detector's listener keeps a reference back to this view.
	 */
	public CBlockPic(Context context) {
		super(context);
		setLongClickable(true);
		setFocusable(true);
		if (gestureDetector2 == null) {
			gestureDetector2 = new GestureDetector(new PicGestureListener(this));
		}
	}

	public CBlockPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(true);
		setFocusable(true);
		if (gestureDetector2 == null) {
			gestureDetector2 = new GestureDetector(new PicGestureListener(this));
		}
	}

	/**
	 * 得到当前的交易时段
	 */
	protected final cn.galvizo.data.SessionTimes getTimeAxis() {
		if (sessionList == null || sessionList.size() == 0) {
			return null;
		}
		int nCount = sessionList != null ? sessionList.size() : 0;
		// Linear scan that returns the first session whose count equals the quote code; it returns
		// null when nothing matches.
		for (int i = 0; i < nCount; ++i) {
			if (((cn.galvizo.data.SessionTimes) sessionList.get(i)).getCount() == goods.code) {
				return ((cn.galvizo.data.SessionTimes) sessionList.get(i));
			}
		}
		return null;
	}

	// #region Initialization
	/**
	 * 初始化参数
	 */
	@Override
	protected void InitData() {
		// 初始化状态
		selectedFlag = false;
		// Reset the selection and load state before the axis width is recomputed for the new
		// quote.
		dataMode = 1;
		loadStatus = 0;
		// 计算图形显示宽度
		boolean isGemOrFund = cn.galvizo.data.StockQuote.isGemOrFund(this.goods.code);
		boolean isOtc = cn.galvizo.data.StockQuote.isOtcCode(this.goods.code);
		if (isGemOrFund) {
			pageWidth = cn.galvizo.data.StockQuote
					.tradingMinutes();
		} else if (isOtc) {
			pageWidth = 270;
		}
		else if(cn.galvizo.data.StockQuote.isIndexCode(goods.code))
		{
			pageWidth = 1440;
		}
		else {
			pageWidth = 240;
		}
		// The asset is read only when this view is session-based, the quote is not normal and no
		// sessions are cached. Once the list is filled, later calls skip the read.
		boolean isForex = isSessionBased() && !goods.isNormal() && (sessionList == null || sessionList.size() == 0);
		if (isForex) {
			try {
				InputStream inputStream = getResources().getAssets().open("opentime.json");
				// The buffer is sized from available() and filled by a single read. The bytes are
				// decoded as GB2312 and CRLF pairs are stripped before the text is parsed as a
				// JSON array.
				byte[] jsonBytes = new byte[inputStream.available()];
				int nRead = inputStream.read(jsonBytes);
				if (nRead > 0 && jsonBytes.length > 0) {
					String strJson = new String(jsonBytes, "gb2312");
					strJson = strJson.trim().replace("\r\n", "");
					JSONTokener jsonParser = new JSONTokener(strJson);
					JSONArray jsonArray = new JSONArray(jsonParser);
					int count = jsonArray.length();
					if (count > 0) {
						// The list is cleared only when the array has at least one entry, so an
						// empty array leaves sessionList untouched.
						sessionList.clear();
						for (int i = 0; i < count; i++) {
							cn.galvizo.data.SessionTimes sourceSession = new cn.galvizo.data.SessionTimes();
							JSONObject jItem = jsonArray.getJSONObject(i);
							// A missing key falls back to 0, an empty name or false; hasXiaLin
							// counts as true only when it is greater than zero.
							sourceSession.setCount(jItem.has("stockCode") ? jItem.getInt("stockCode") : 0);
							sourceSession.setLabel(jItem.has("name") ? jItem.getString("name") : "");
							sourceSession.setMorningEnd(jItem.has("amCloseTime") ? jItem.getInt("amCloseTime") : 0);
							sourceSession.setMorningStart(jItem.has("amOpenTime") ? jItem.getInt("amOpenTime") : 0);
							sourceSession.setExtended(jItem.has("hasXiaLin") ? jItem.getInt("hasXiaLin") > 0 : false);
							sourceSession.setAfternoonEnd(jItem.has("pmCloseTime") ? jItem.getInt("pmCloseTime") : 0);
							sourceSession.setAfternoonStart(jItem.has("pmOpenTime") ? jItem.getInt("pmOpenTime") : 0);
							sourceSession.setMark(jItem.has("xiaLinBeginDate") ? jItem.getInt("xiaLinBeginDate") : 0); // 夏令时开始计算
							sourceSession.setOffset(jItem.has("xiaLinEndDate") ? jItem.getInt("xiaLinEndDate") : 0); // 夏令时结束计算
							sessionList.add(sourceSession);
						}
					}
				}
			} catch (IOException e) {
				// Parse and IO errors are printed and swallowed. Entries added before a failing
				// item stay in sessionList, so the list can end up partly filled.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A matching session wins over the category width; for example, an index code with a
		// matching session uses the session's duration instead of 1440.
		this.currentSession = getTimeAxis();
		if (currentSession != null) {
			pageWidth = currentSession.getTotalDuration();
		}
		String strPage = "m_nPage : " + pageWidth;
	}

	/**
	 * Measures the widest label likely to appear, using a 13-size anti-aliased paint. The width
	 * per character comes from the sample text, and each formatted value's width is estimated as
	 * its character count times that average. For example, if "8899" measures 32, each character
	 * counts as 8, so a six-character value counts as 48. The result is never less than the
	 * measured width of the fixed four-character label.
	 */
	protected float measureTextWidth(String sampleText) {
		// Falling back to a non-empty sample keeps the per-character division below from dividing
		// by zero.
		if (sampleText == null || sampleText.length() == 0) {
			sampleText = "8899";
		}

		Paint texPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		setTextSize(texPaint, 13.0F);

		float maxWidth = texPaint.measureText(sampleText);
		int sampleCount = sampleText.length();
		float charWidth = maxWidth / sampleCount;

		float charCount = texPaint.measureText("资金博弈");
		float singleWidth = maxWidth;

		PriceFormatter formatter = new PriceFormatter(texPaint);
		formatter.marketType = this.goods.code;
		formatter.type = 2;

		for (int i = 0; i < sampleValues.length; i++) {
			formatter.value = sampleValues[i];
			singleWidth = charWidth * formatter.formatText().length();
			maxWidth = maxWidth < singleWidth ? singleWidth : maxWidth;
		}

		formatter.type = this.decimalCount;
		for (int j = 0; j < 2; j++) // 只测量前2个值
		{
			formatter.value = sampleTimes[j];
			singleWidth = charWidth * formatter.formatText().length();
			maxWidth = maxWidth < singleWidth ? singleWidth : maxWidth;
		}

		maxWidth = maxWidth > charCount ? maxWidth : charCount;
		return maxWidth;
	}

	protected final float getSampleTextWidth() {
		return measureTextWidth("8899");
	}

	public final void setListener(GoodsCallback listener) {
		this.listener = listener;
	}

	/**
	 * False here, which keeps the asset loading in InitData off; a subclass returns true to turn
	 * it on.
	 */
	public boolean isSessionBased() {
		return false;
	}

	/**
	 * Returns five evenly spaced levels from lastPrice down to prevClose, each truncated by
	 * integer division. For example, 100 and 80 give 100, 95, 90, 85, 80. Inputs above
	 * Integer.MAX_VALUE / 3 overflow the weighted sums.
	 */
	protected int[] computePricePoints(int lastPrice, int prevClose) {
		int[] values = new int[5];
		values[0] = lastPrice;
		values[1] = (3 * lastPrice + prevClose) / 4;
		values[2] = (lastPrice + prevClose) / 2;
		values[3] = (3 * prevClose + lastPrice) / 4;
		values[4] = prevClose;
		return values;
	}

	protected void refresh() {
	}

	/**
	 * Returns -1, which stands for "no selected bar"; onTouchEvent treats any value of 0 or more
	 * as an active selection.
	 */
	public int getSelectedIndex() {
		return -1;
	}

	// #endregion

	// #region Painting
	@Override
	protected void onDraw(Canvas pCanvas) {

	}

	// #endregion

	// #region Normal Mouse/Keyboard Messages Processing
	@Override
	protected boolean OnMouseUp(float x, float y) {
		return false;
	}

	// #endregion

	// #region Gesture Processing
	public void onGestureEvent(MotionEvent ev) {

	}

	// #endregion

	// #region Touch Event Processing
	public void onTouchEnd(MotionEvent ev) {
		;
	}

	public void onTouchMove(MotionEvent ev) {
		;
	}

	public void onTouchDown(MotionEvent ev) {
		;
	}

	// #endregion

	// #region Keyboard Support
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Whatever the key, the event always ends up in the superclass handler.
		if (keyCode != AppConfig.keyLeft && keyCode != AppConfig.keyRight && keyCode != AppConfig.KEY_ZOOM_IN
				&& keyCode != AppConfig.KEY_ZOOM_OUT) {
			int confirmKey = AppConfig.keyOk;
		}

		return super.onKeyDown(keyCode, event);
	}

	// #endregion

	// #region View Override
	@Override
	public void SetGoods(int nMarketCode) {
		super.SetGoods(nMarketCode);
	}

	@Override
	public void SetGoods(cn.galvizo.data.StockQuote setGoods) {
		super.SetGoods(setGoods);
	}

	// #endregion

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move is consumed by onTouchMove only while a bar is selected or a selection is in
		// progress, and it then skips the gesture detector. Up, cancel and outside events call
		// onTouchEnd and still fall through to the detector and the superclass. Down events never
		// call onTouchDown here.
		boolean handled = false;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (getSelectedIndex() >= 0 || isSelectionActive()) {
				onTouchMove(ev);
				handled = true;
			}
		} else {
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL
					|| ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
				onTouchEnd(ev);
			}
		}
		if (!handled) {
			if (gestureDetector2 != null) {
				gestureDetector2.onTouchEvent(ev);
			}
			return super.onTouchEvent(ev);
		}
		return true;
	}

	public boolean isSelectionActive() {
		return false;
	}
}
