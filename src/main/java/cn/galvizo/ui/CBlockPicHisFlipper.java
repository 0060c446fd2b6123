/*
 * Hosts a ViewFlipper with one CBlockPicHis chart per byte in sourceData, and forwards destroy,
 * goods and socket calls to those charts. setupChildren builds the charts and hands each one this
 * block's gesture detector and this block as its listener. Horizontal flings and onResult switch
 * the displayed chart: they stop the old chart's socket and re-seed the new one. dataList holds
 * the source HistoryItems, whose times are copied into each chart's items, and sortDirection and
 * pageLimit are pushed into each chart's period and barWidth before it restarts.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.main.R;

import java.util.Vector;

public class CBlockPicHisFlipper extends CBlockGoods implements GestureDetector.OnGestureListener, IntCallback {

	/**
	 * One chart is built per byte, each attached with its own byte and given the whole array as
	 * indicatorCodes.
	 */
	protected byte[]		sourceData		= null;
	protected String[]		titles			= null;
	/**
	 * sortMode and filterMode are copied into each chart's cacheStart and cacheEnd when it is
	 * seeded.
	 */
	protected int			sortMode		= 0;
	protected int			filterMode		= 0;
	protected int			minValue		= 0;
	protected int			maxValue		= 0;
	/**
	 * Copied into chart.period; StartSocket and onFling compare the two to detect a change of
	 * period.
	 */
	public byte				sortDirection = 0;

	protected ViewFlipper	flipper;
	/**
	 * The last vector passed to applyData, used to seed charts when they are shown.
	 */
	protected Vector		dataList		= new Vector();
	/**
	 * The displayed chart; it receives RequestData and all touch events.
	 */
	protected CBlock		currentBlock	= null;
	protected TextView		titleView		= null;
	/**
	 * Pushed into each chart's barWidth.
	 */
	protected int			pageLimit		= 6;
	/**
	 * The displayed child's index, carried over from a resumed block.
	 */
	protected int			currentIndex	= 0;

	public CBlockPicHisFlipper(Context ctx) {
		super(ctx);
	}

	public CBlockPicHisFlipper(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@Override
	public void Destroy() {
		super.Destroy();
		if (flipper != null) {
			int count = flipper.getChildCount();
			for (int offset = 0; offset < count; offset++) {
				CBlock child = (CBlock) flipper.getChildAt(offset);
				if (child != null)
					child.Destroy();
			}
		}
	}

	@Override
	public void InitBlock()
	{
		super.InitBlock();
		setupChildren();
	}

	@Override
	public void InitBlock(boolean have) {
		if (have)
			InitBlock();
		else
			setupChildren();
	}

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        if( flipper!=null ) {
            int count = flipper.getChildCount();
            for (int offset = 0; offset < count; offset++) {
                CBlock child = (CBlock) flipper.getChildAt(offset);
                if (child != null)
                    child.OnDestroy();
            }
            return;
        }
    }

	@Override
	public boolean OnReSume(CBlock pBack) {
		// pBack must be null or a CBlockPicHisFlipper, because any other type makes this cast
		// throw.
		CBlockPicHisFlipper back = (CBlockPicHisFlipper) pBack;
		if (back != null)
			currentIndex = back.currentIndex;
		return super.OnReSume(pBack);
	}

	@Override
	public void RequestData() {
		if (currentBlock != null)
			currentBlock.RequestData();
	}

	@Override
	public void SetGoods(int code) {
		// Does nothing until goods have been set once; after that every child gets the new code.
		if (m_goods != null) {
			super.SetGoods(code);
			if (flipper != null) {
				int count = flipper.getChildCount();
				for (int offset = 0; offset < count; offset++) {
					CBlock child = (CBlock) flipper.getChildAt(offset);
					if (child != null)
						child.SetGoods(code);
				}
			}
		}
	}

	@Override
	public void SetGoods(StockQuote goods) {
		if (m_goods != null && goods != null) {
			super.SetGoods(goods);
			if (flipper != null) {
				int count = flipper.getChildCount();
				for (int offset = 0; offset < count; offset++) {
					CBlock child = (CBlock) flipper.getChildAt(offset);
					if (child != null) {
						// applyData runs with an empty vector for each child, so after this call
						// dataList is empty and every chart's items are cleared. That is why
						// callers save dataList before calling SetGoods.
						applyData(new Vector());
						child.SetGoods(goods.code);
					}
				}
			}
		}
	}

	@Override
	public void StartSocket() {
		// Restarts the shown chart in three cases: when its period differs from sortDirection,
		// when its barWidth differs and it holds fewer items than dataList, or when it is not yet
		// socketed. A barWidth change with enough items only redraws the chart.
		if (currentBlock != null && currentBlock instanceof CBlockPicHis) {
			CBlockPicHis chart = (CBlockPicHis) currentBlock;
			if (sortDirection != chart.period) {
				chart.StopSocket();
				chart.period = sortDirection;
				chart.barWidth = pageLimit;
				int nCount;
				if (chart.items != null)
					chart.items.removeAllElements();
				if (dataList != null) {
					nCount = dataList.size();
					Vector tmp = chart.items;
					// Because items were just cleared, any non-empty dataList triggers re-seeding;
					// a chart whose items are null is not seeded.
					if (tmp != null && tmp.size() != nCount) {
						tmp.removeAllElements();
						applyData(dataList);
					}
				}
				currentBlock.StopSocket();
				currentBlock.StartSocket();
			} else if (chart.barWidth != pageLimit) {
				if (chart.items != null && chart.items.size() < dataList.size()) {
					chart.StopSocket();
					chart.period = sortDirection;
					chart.barWidth = pageLimit;
					int nCount;
					if (chart.items != null)
						chart.items.removeAllElements();
					if (dataList != null) {
						nCount = dataList.size();
						Vector tmp = chart.items;
						if (tmp != null && tmp.size() != nCount) {
							tmp.removeAllElements();
							applyData(dataList);
						}
					}
					currentBlock.StopSocket();
					currentBlock.StartSocket();
				} else {
					if (chart.items != null) {
						chart.invalidate();
					}
				}

			} else if (chart != null && !chart.m_bSocketed) {
				chart.StopSocket();
				chart.period = sortDirection;
				chart.barWidth = pageLimit;
				int nCount;
				if (chart.items != null)
					chart.items.removeAllElements();
				if (dataList != null) {
					nCount = dataList.size();
					// dataList is kept here because SetGoods below can replace it with an empty
					// vector.
					Vector saved = dataList;
					SetGoods(m_goods);
					Vector tmp = chart.items;
					if (tmp != null && tmp.size() != nCount) {
						tmp.removeAllElements();
						applyData(saved);
					}
				}
				currentBlock.StopSocket();
				currentBlock.StartSocket();
			}
		}
	}

	@Override
	public void StopSocket() {
		if (flipper != null) {
			int count = flipper.getChildCount();
			for (int offset = 0; offset < count; offset++) {
				CBlock child = (CBlock) flipper.getChildAt(offset);
				if (child != null)
					child.StopSocket();
			}
		}
	}

	/**
	 * Creates a detector with this block as its listener if none exists, and looks the flipper up
	 * once. When sourceData is non-empty it rebuilds one chart per byte, then shows either the
	 * child at currentIndex, through onResult and a full InitBlock(true), or the current view with
	 * InitBlock(false).
	 */
	protected final void setupChildren() {
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(this);
		if (flipper == null) {
			flipper = (ViewFlipper) getViewById(R.id.e_pichisflipper);
		}
		if (sourceData != null) {
			int size = sourceData.length;
			if (flipper != null) {
				if (size > 0) {
					// Sockets must be stopped while the old charts are still children, since
					// StopSocket reaches them only through the flipper.
					StopSocket();
					flipper.removeAllViews();
				}
			}
			for (int offset = 0; offset < size; offset++) {
				CBlockPicHis hisChart = new CBlockPicHis(getContext());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				hisChart.setBackgroundColor(AppConfig.ao);
				hisChart.setLayoutParams(param);
				if (flipper != null)
					flipper.addView(hisChart);
				hisChart.compactMode = true;
				hisChart.indicatorNames = titles;
				hisChart.indicatorCodes = sourceData;
				hisChart.attachTo((CBlock) null, sourceData[offset]);
				// Every chart shares this block's detector, so a fling over any chart reaches
				// onFling here.
				hisChart.gestureDetector = gestureDetector;
				hisChart.listener = this;
			}
		}
		if (flipper != null) {
			if (currentIndex > 0) {
				onResult(currentIndex);
				currentBlock = (CBlock) flipper.getChildAt(currentIndex);
				if (currentBlock != null)
					currentBlock.InitBlock(true);
			} else {
				this.currentBlock = (CBlock) flipper.getCurrentView();
				if (currentBlock != null)
					currentBlock.InitBlock(false);
			}
		}
	}

	@Override
	public final void onResult(int which) {
		if (currentBlock != null)
			currentBlock.StopSocket();
		currentIndex = which;
		flipper.setDisplayedChild(which);
		currentBlock = (CBlock) flipper.getCurrentView();
		if (currentBlock != null) {
			currentBlock.InitBlock(false);
			CBlockPicHis chart = (CBlockPicHis) currentBlock;
			if (chart != null) {
				chart.period = sortDirection;
				chart.barWidth = pageLimit;
				int nCount;
				if (chart.items != null)
					chart.items.removeAllElements();
				if (dataList != null) {
					nCount = dataList.size();
					Vector saved = dataList;
					SetGoods(m_goods);
					Vector tmp = chart.items;
					if (tmp != null && tmp.size() != nCount) {
						tmp.removeAllElements();
						applyData(saved);
					}
				}
				currentBlock.StopSocket();
				currentBlock.StartSocket();
			}
		}
	}

	/**
	 * dataList is replaced even when there is no flipper, but a null source leaves the charts
	 * untouched. Each chart reuses its items vector when it has one, and its cache bounds are set
	 * from sortMode and filterMode while minValue and maxValue are reset to 0.
	 */
	public final void applyData(Vector source) {
		dataList = source;
		if (flipper == null || source == null)
			return;

		int size = flipper.getChildCount();
		int count = source.size();
		for (int offset = 0; offset < size; offset++) {
			CBlockPicHis chart = (CBlockPicHis) flipper.getChildAt(offset);
			if (chart != null) {
				Vector items = chart.items;
				if (items == null)
					items = new Vector();
				else
					items.removeAllElements();
				chart.cacheStart = sortMode;
				chart.cacheEnd = filterMode;
				chart.minValue = 0;
				chart.maxValue = 0;
				// copy only the time of each source item into fresh items owned by this chart
				for (int i = 0; i < count; i++) {
					final HistoryItem his = new HistoryItem(chart);
					if (i < source.size()) {
						his.time = ((HistoryItem) source.elementAt(i)).time;
						items.addElement(his);
					} else {
						break;
					}
				}
				chart.items = items;
			}
		}
	}

	protected final void checkSubTitleBar() {
		if (m_SubTitleBar == null) {
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A leftward swipe of more than 80 px with speed above 6 shows the next chart, and the
		// mirror swipe shows the previous one; e.g. starting at x 300 and ending at 200 is 100 px
		// and counts.
		if (e1 != null && e2 != null && (e1.getX() - e2.getX()) > 80.0f && Math.abs(velocityX) > 6.0f) {
			if (flipper != null) {
				flipper.showNext();
				if (currentBlock != null)
					currentBlock.StopSocket();
				currentBlock = (CBlock) flipper.getCurrentView();
				// InitBlock and RequestData are skipped when the flipper has no current view.
				if (currentBlock != null) {
					currentBlock.InitBlock(false);
					currentBlock.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in_layout));
				}

				if (currentBlock instanceof CBlockPicHis) {
					CBlockPicHis chart = (CBlockPicHis) currentBlock;
					// barWidth is always refreshed, but a period change also clears the items and
					// marks the chart unsocketed.
					chart.barWidth = pageLimit;
					if (sortDirection != chart.period) {
						chart.m_bSocketed = false;
						chart.period = sortDirection;
						if (chart.items != null)
							chart.items.removeAllElements();
					}
					int count;
					if (dataList != null) {
						count = dataList.size();
						// This seeds only the newly shown chart, from the same dataList, and
						// leaves dataList itself unchanged.
						Vector tmp = chart.items;
						if (tmp != null && tmp.size() != count) {
							tmp.removeAllElements();
							chart.cacheStart = sortMode;
							chart.cacheEnd = filterMode;
							chart.minValue = 0;
							chart.maxValue = 0;
							for (int i = 0; i < count; i++) {
								final HistoryItem his = new HistoryItem(chart);
								if (i < dataList.size()) {
									his.time = ((HistoryItem) dataList.elementAt(i)).time;
									tmp.addElement(his);
								} else {
									break;
								}
							}
							chart.m_bSocketed = false;
						}
					}
				}
				if (currentBlock != null)
					currentBlock.RequestData();
			}
		} else if (e1 != null && e2 != null && (e2.getX() - e1.getX()) > 80.0f && Math.abs(velocityX) > 6.0f) {
			if (flipper != null) {
				flipper.showPrevious();
				if (currentBlock != null)
					currentBlock.StopSocket();
				currentBlock = (CBlock) flipper.getCurrentView();
				if (currentBlock != null) {
					currentBlock.InitBlock(false);
					currentBlock.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out_layout));
				}
				if (currentBlock instanceof CBlockPicHis) {
					CBlockPicHis chart = (CBlockPicHis) currentBlock;
					chart.barWidth = pageLimit;
					if (sortDirection != chart.period) {
						chart.m_bSocketed = false;
						chart.period = sortDirection;
						if (chart.items != null)
							chart.items.removeAllElements();
					}
					int count;
					if (dataList != null) {
						count = dataList.size();
						Vector tmp = chart.items;
						if (tmp != null && tmp.size() != count) {
							tmp.removeAllElements();
							chart.cacheStart = sortMode;
							chart.cacheEnd = filterMode;
							chart.minValue = 0;
							chart.maxValue = 0;
							for (int i = 0; i < count; i++) {
								final HistoryItem his = new HistoryItem(chart);
								if (i < dataList.size()) {
									his.time = ((HistoryItem) dataList.elementAt(i)).time;
									tmp.addElement(his);
								} else {
									break;
								}
							}
							chart.m_bSocketed = false;
						}
					}
				}
				if (currentBlock != null)
					currentBlock.RequestData();
			}
		}

		if (e1 != null && e2 != null && (e1.getY() - e2.getY()) > 40.0f && Math.abs(velocityY) > 30.0f) {

		} else if (e1 != null && e2 != null && (e2.getY() - e1.getY()) > 40.0f && Math.abs(velocityY) > 30) {

		}
		// Every fling is reported as consumed, even one below the thresholds.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the displayed chart when there is one, and this block's own detector
		// handles them only when no chart is showing.
		if (currentBlock != null)
			return currentBlock.onTouchEvent(event);
		return gestureDetector.onTouchEvent(event);
	}

}
