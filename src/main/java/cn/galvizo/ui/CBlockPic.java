/*
 * A base view for charts drawn across a time axis of visibleCount slots. Its helpers map a slot
 * index to x (indexToX, xToPosition), a tick price to y between chartTop and chartBottom
 * (indexToY), and a sub-chart value to y (valueToY). Subclasses supply prepareDraw, drawContent
 * and getItemCount, which are empty here or return 0, and OnDraw calls the first two in that
 * order. The selection in selectedItem moves by tap (OnMouseUp), drag (onTouchEvent) and keys
 * (onKeyDown), and each path redraws only when the selection actually changes.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.data.Article;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

public class CBlockPic extends CBlockGoods {
	protected static int	defaultWidth	= 120;
	/** draw parameters */
	protected boolean		useFullPrice	= false;
	/**
	 * Five tick price levels: indexToY maps [0] to chartTop and [4] to chartBottom, and
	 * measureLabelWidth formats all five.
	 */
	protected int[]			tickPrices		= new int[5];		// 5个
	/**
	 * valueToY maps [0] to the top of the sub-chart and [2] to its bottom, while measureLabelWidth
	 * formats only [0] and [1].
	 */
	protected long[]		valueRange		= new long[3];
	protected long[]		rawValues		= new long[3];
	protected long[]		sourceValues	= new long[3];
	protected int			scrollOffset	= 0;
	protected boolean		autoScroll		= true;
	protected short			precision		= 5;
	protected boolean		showGrid		= true;
	protected float			chartLeft		= 0.0f;
	protected float			chartRight		= 0.0f;
	protected float			chartPaddingTop	= 0.0f;
	protected float			chartPaddingBottom = 0.0f;

	protected float			maxRange		= 0.0f;
	protected float			minRange		= 0.0f;
	protected float			chartTop		= 0.0f;
	protected float			chartBottom		= 0.0f;
	protected float			minPrice		= 0.0f;
	protected float			maxPrice		= 0.0f;
	protected int			selectedIndex2	= 0;
	protected int			scrollPosition	= 0;
	/**
	 * The number of slots across the plot width, used as the scale by every x conversion and reset
	 * by InitData.
	 */
	protected int			visibleCount	= 240;
	protected int			firstVisibleIndex = 0;

	/**
	 * -1 means nothing is selected; otherwise it is an item index below getItemCount().
	 */
	protected int			selectedItem	= -1;				// 鼠标定位
	protected byte			pageMode		= 1;
	protected byte			pageState		= 0;
	protected int			minHeight		= 130;

	protected Rect			touchBounds		= new Rect();
	protected Rect			drawBounds		= new Rect();

	/**
	 * The detector is built here only if none exists yet, and InitBlock replaces it in every case.
	 */
	public CBlockPic(Context ctx) {
		super(ctx);
		setLongClickable(true);
		setFocusable(true);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(ctx, new PicGestureListener(this));
	}

	public CBlockPic(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		setLongClickable(true);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(ctx, new PicGestureListener(this));
		setFocusable(true);
	}

    @Override
    public void InitBlock()
    {
    	super.InitBlock();
    	// Unlike the constructors, this always builds a fresh detector and also keeps the listener
    	// in gestureHandler.
    	gestureDetector = new GestureDetector(getContext() , gestureHandler = new PicGestureListener(this));
    }

	@Override
	protected void InitData() {
		m_bSocketed = false;
		pageMode = 1;
		pageState = 0;
		boolean bFOrS = StockQuote.isGemOrFund(m_goods.code);
		boolean b141Cod = StockQuote.isOtcCode(m_goods.code);
		// visibleCount sets the horizontal scale for every coordinate conversion. It is 270 for
		// OTC codes (9:15 to 15:15) and 240 otherwise, unless the code takes its minute count from
		// StockQuote.
		if( bFOrS )
			visibleCount = StockQuote.tradingMinutes() ;
		else
			visibleCount = b141Cod ? 270 : 240;

	}

	@Override
	protected void OnDraw(Canvas canvas) {
		prepareDraw();
		drawContent(canvas);
	}

	@Override
	protected boolean OnMouseUp(float x, float y) {
		if (super.OnMouseUp(x, y))
			return true;
		boolean bConsume = false;
		int count = getItemCount();
		if (count > 0) {
			// A tap inside the plot becomes a slot plus firstVisibleIndex, e.g. chartLeft 40,
			// chartRight 280, visibleCount 240 and x 160 give slot 120. It is consumed only when
			// that slot is new, so tapping the same slot again returns false.
			if (x >= chartLeft && x <= chartRight && y >= chartTop && y <= getBottom() - 2) {
				int newSelectedItem = (int) xToPosition(x) + firstVisibleIndex;
				if (newSelectedItem >= 0 && newSelectedItem < count && selectedItem != newSelectedItem) {
					selectedItem = newSelectedItem;
					invalidate();
					bConsume = true;
				}
			} else if (x < chartLeft) {
				selectedItem = count - 1;
				invalidate();
				bConsume = true;
			}
		}
		return bConsume;
	}

	@Override
	public boolean OnReSume(CBlock pBack) {
		if (!super.OnReSume(pBack))
			return false;
		// The arrays are taken by reference, so this block and pBack then share them; a pBack of
		// any other type makes the resume report false even though super succeeded.
		if (pBack instanceof CBlockPic) {
			CBlockPic back = (CBlockPic) pBack;
			tickPrices = back.tickPrices;
			valueRange = back.valueRange;
			rawValues = back.rawValues;
			sourceValues = back.sourceValues;
			return true;
		}
		return false;
	}

	@Override
	public void SetGoods(int code) {
		super.SetGoods(code);
	}

	@Override
	public void SetGoods(StockQuote goods) {
		super.SetGoods(goods);
	}

	protected final float xToPosition(float x) {
		// When the plot has no width yet, the middle slot is returned, computed with integer
		// division (120 for 240).
		return chartRight > chartLeft ? ((x - chartLeft) * visibleCount / (chartRight - chartLeft)) : visibleCount / 2;
	}

	protected final float valueToY(long count) {
		// Linear interpolation over the sub-chart band, maxRange (top, at valueRange[0]) to minPrice
		// (bottom, at valueRange[2]). The result is clamped to that span. When the two range ends
		// are equal there is no slope, so the midpoint is returned.
		float nDrawHeight = (maxRange * (count - valueRange[2]) + minPrice * (valueRange[0] - count));
		if (valueRange[0] - valueRange[2] != 0) {
			nDrawHeight /= (valueRange[0] - valueRange[2]);
			if (nDrawHeight < maxRange) {
				nDrawHeight = maxRange;
			} else if (nDrawHeight > minPrice) {
				nDrawHeight = minPrice;
			}
		} else {
			nDrawHeight = (maxRange + minPrice) / 2;
		}
		return nDrawHeight;
	}

	protected String formatTime(int index) {
		return "";
	}

	protected void prepareDraw() {
	}

	protected void drawBackground(Canvas canvas) {
	}

	protected void drawContent(Canvas canvas) {
	}

	/**
	 * Starts from the width of "8888" at text size 13, counts each character as a quarter of that,
	 * widens to the longest formatted label, then adds 5. For example, if "8888" measures 32, a
	 * 6-character label counts as 48 and the result is 53.
	 */
	protected final float measureLabelWidth() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(13);
		float width = paint.measureText("8888");
		float witdhDelta = width / 4;
		PriceFormatter formatter = new PriceFormatter(paint);
		formatter.marketType = m_goods.code;
		formatter.type = 2;
		for (int i = 0; i < 5; i++) {
			formatter.value = tickPrices[i];
			float len = formatter.formatText().length() * witdhDelta;
			if (width < len)
				width = len;
		}
		// Only the value labels use market type 1 in full-price mode, because the tick labels
		// above were already measured with the goods code.
		if (useFullPrice && this.precision == 5)
			formatter.marketType = 1;
		formatter.type = precision;
		for (int i = 0; i < 2; i++) {
			formatter.value = valueRange[i];
			float len = formatter.formatText().length() * witdhDelta;
			if (width < len)
				width = len;
		}
		width += 5;
		return width;
	}

	protected final void drawMarker(Canvas canvas, float center) {
		// select position
		m_paint.setTextAlign(Paint.Align.CENTER);
		BitmapDrawable selecter = (BitmapDrawable) getResources().getDrawable(R.drawable.asterisk_orange);
		// The marker sits at 90% of the point a quarter of the way down the plot: chartTop 20 and
		// chartBottom 220 give (60 + 220) / 4 * 0.9 = 63.
		float top = (int) ((chartTop * 3 + chartBottom) / 4 * 0.9);

		// Subtracting half the bitmap width centres the marker horizontally on center.
		float i = center - selecter.getBitmap().getWidth() / 2;
		canvas.drawBitmap(selecter.getBitmap(), i, top, m_paint);

		m_paint.setTextSize(13);
	}

	protected float indexToY(int count) {
		// The products are formed in long, and the division truncates the result to whole pixels.
		// For example, chartTop 0, chartBottom 200, tickPrices[0] 1100, tickPrices[4] 900 and
		// count 1000 give 20000 / 200 = 100. A flat range keeps the midpoint, and the result is
		// clamped to the plot.
		long numerator = (long) chartTop * (count - tickPrices[4]) + (long) chartBottom * (tickPrices[0] - count);
		float y = (chartTop + chartBottom) / 2;
		if (tickPrices[0] - tickPrices[4] != 0) {
			numerator /= (tickPrices[0] - tickPrices[4]);
			y = (int) numerator;
		}
		if (y < chartTop) {
			y = chartTop;
		} else if (y > chartBottom) {
			y = chartBottom;
		}
		return y;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Arrow keys move the selection, while aZ and key code 35 clear it.
		if (keyCode == AppConfig.keyLeft || keyCode == AppConfig.keyRight || keyCode == AppConfig.keyUp || keyCode == AppConfig.keyDown || keyCode == AppConfig.aZ || keyCode == 35) {
			int count = getItemCount();
			if (count <= 0) {
			} else {
				// minVisible is the lowest index keys can reach, e.g. 300 items and 240 slots give
				// 60, and it is floored at 0.
				int minVisible = count - this.visibleCount;
				if (minVisible < 0)
					minVisible = 0;
				int oldSelectedItem = this.selectedItem;
				if (keyCode == AppConfig.aZ || keyCode == 35) {
					selectedItem = -1;
				} else if (keyCode == AppConfig.keyLeft) {
					if (selectedItem <= minVisible)
						selectedItem = count - 1;
					else
						selectedItem--;
				} else if (selectedItem >= minVisible) {
					if (keyCode == AppConfig.keyUp) {
						// Up and down jump a quarter of the slot count (60 of 240), clamped to
						// minVisible and to the last item.
						selectedItem -= (this.visibleCount / 4);
						if (selectedItem < minVisible)
							selectedItem = minVisible;
					} else if (keyCode == AppConfig.keyDown) {
						selectedItem += (this.visibleCount / 4);
						if (selectedItem >= count)
							selectedItem = count - 1;
					} else {
						int scrollCount = count - 1;
						// Right wraps from the last item back to minVisible.
						if (selectedItem == scrollCount) {
							selectedItem = minVisible;
						} else {
							selectedItem++;
						}
					}
				}
				// Only a changed selection is consumed; any other key falls through to super.
				if (oldSelectedItem != this.selectedItem) {
					invalidate();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, msg);
	}

	protected int getItemCount() {
		return 0;
	}

	protected float indexToX(int index) {
		// The inverse of xToPosition: index 0 maps to chartLeft and visibleCount to chartRight,
		// e.g. 40, 280, 240 slots and index 120 give 160.
		return (chartLeft * (visibleCount - index) + chartRight * index) / visibleCount;
	}

	public void setBackBlock(CBlock blockBack) {
		// Lets goods be set on this block, hides its title and sets the OK button label.
		m_blockBack = blockBack;
		m_bCanSetGoods = true;
		m_bTitle = false;
		m_strOK = "菜单";
	}

    public boolean onClickArea(float x, float y) {
    	// Passes key code 23 to onKeyDown when nothing, or only the first item, is selected, and
    	// always reports the click as unconsumed.
    	if( selectedItem <= 0 ) onKeyDown(23, null);
		return false;
	}

    protected final boolean showNewsPopup(Article info)
	{
		// Returns false without a popup if info or the BlockManager instance is null.
		if( info!=null && BlockManager.instance.instance!=null ){
			int count = m_goods.details!=null ? m_goods.details.length : 0;
			// The popup starts at the detail whose timestamp matches info, or at 0 when none
			// matches.
			int which = 0;
			if( info!=null && count>0 )
				for(int i=0;i<count;i++){
					if( m_goods.details[i].timestamp==info.timestamp ){
						which = i;
						break;
					}
				}
			CBlockInfoText pop = (CBlockInfoText) CStock.instance.getLayoutInflater().inflate(R.layout.cstock_infotextpop, null);
			pop.setItems(this, m_goods.details, which, "个股新闻");
			pop.infoItem = info;
			pop.m_goods = m_goods;
			pop.titleText = info.content;
			// The popup is initialised in the order InitData, InitBlock(false), RequestData,
			// before it is shown.
			pop.InitData();
			pop.InitBlock(false);
			pop.RequestData();
			if( pop!=null ){
				// An inflated view that still has a parent cannot be given to the dialog, so it is
				// detached first.
				if( pop.getParent()!=null )
					((ViewGroup)pop.getParent()).removeView(pop);
				pop.setBackgroundColor(AppConfig.ao);
				AlertDialog alertDialog = (new AlertDialog.Builder(this.getContext())).create();
				alertDialog.setView(pop , 0, 0, 0, 0);
				ImageView close = (ImageView) pop.getViewById(R.id.e_infocolse);
				if( close!=null )
					close.setOnClickListener(new NewsPopupCloseClickListener(this , alertDialog));
				alertDialog.show();
				// The popup keeps the dialog so it can dismiss itself.
				pop.alertDialog = alertDialog;
			}
			return true;
		}
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		// dragging moves the selection like a tap
		if (event.getAction() == MotionEvent.ACTION_MOVE && selectedItem > 0)
			consumed = OnMouseUp(event.getX(), event.getY());
		// super sees the event only when OnMouseUp did not consume it.
		return !consumed ? super.onTouchEvent(event) : consumed;
	}

}
