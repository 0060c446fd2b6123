/*
 * Shows one indicator as a fixed title row followed by a row of value cells that scroll sideways
 * under drag and fling, then snap to the nearest cell. setTexts builds both rows. The cell row
 * (headerRow) must exist with at least one cell before scrolling, touch handling or computeScroll
 * run, since each reads its first child's width. onInterceptTouchEvent claims a gesture once it
 * becomes a horizontal drag, and onTouchEvent then drives the Scroller. computeScroll applies the
 * Scroller's position to headerRow and, once motion settles, snaps through computeCellIndex and
 * scrollToCell. dragState is shared across these paths and keeps snapping off during a drag.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

/**
 * 横向指标下级控件
 */

public class CTrlHorizontalIndScroll extends RelativeLayout {

	protected static final String					TAG					= CTrlHorizontalIndScroll.class.getSimpleName();
	/**
	 * titleRow holds the fixed labels; headerRow holds the scrollable value cells and is handed to
	 * the parent for highlighting.
	 */
	private LinearLayout							titleRow, headerRow;
	private LinearLayout							cellContainer;
	IndexSelectListener								listener			= null;
	private float									downX, downY;
	/**
	 * Either DRAG_STATE_STOPPED or DRAG_STATE_PAUSED. Any nonzero value makes
	 * onInterceptTouchEvent claim the gesture and makes computeCellIndex return -1.
	 */
	private int										dragState;
	private VelocityTracker							velocityTracker;
	private int										touchSlop;

	private int										cellHeight			= 30;
	/**
	 * titleWidth and cellWidth are read only when setTexts builds the rows, so a change takes
	 * effect on the next setTexts.
	 */
	private int										titleWidth			= 60, cellWidth = 60, lastPosition = 0;
	/**
	 * Placeholder texts shown until setTexts supplies the real ones.
	 */
	private String									cellTexts[]			= { "--", "--", "--", "--", "--", "--", "--", "--",
																						"--", "--", "--", "--", "--", "--", "--", "--" };

	private String									titleTexts[]		= { "--", "--" };

	private Scroller								scroller;
	private Context									context;
	private int										selectedIndex		= 0;

	final private static int						DRAG_STATE_STOPPED	= 0;

	final private static int						DRAG_STATE_PAUSED	= 1;

	public final LinearLayout getHeaderRow() {
		return headerRow;
	}

	/**
	 *	タイトル列の幅を設定します
	 */
	public final void setTitleWidth(int i) {
		this.titleWidth = i;
	}

	final public void setListener(IndexSelectListener listener) {
		this.listener = listener;
	}

	/**
	 *	オブジェクトを構築します。
	 */
	public CTrlHorizontalIndScroll(Context context) {
		this(context, null);
	}

	/**
	 *	オブジェクトを構築します。
	 */
	public CTrlHorizontalIndScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Resources r = getResources();
		this.cellHeight = r.getDimensionPixelOffset(R.dimen.d27);
		this.titleWidth = r.getDimensionPixelOffset(R.dimen.d60);
		this.cellWidth = this.titleWidth;
		// The decelerating interpolator makes animated snaps slow down as they approach the target
		// cell.
		this.scroller = new Scroller(context, new DecelerateInterpolator(0.5F));
		// The platform's minimum movement before a touch counts as a drag.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private LinearLayout buildTitleRow() {
		LinearLayout linearLayout = new LinearLayout(context);

		for (int i = 0; i < titleTexts.length; i++) {
			TextView view = new TextView(context);
			view.setText(titleTexts[i]);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(AppConfig.titleTextColor);
			// Each title's click listener is built with this control and the title's position.
			view.setOnClickListener(new ScrollLeftClickListener(this, i));
			linearLayout.addView(view, i, new LayoutParams(titleWidth, cellHeight));
		}
		linearLayout.setBackgroundResource(R.drawable.shape12);
		LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A small right margin separates the title row from the cells.
		p1.rightMargin = getResources().getDimensionPixelOffset(R.dimen.d1);
		linearLayout.setLayoutParams(p1);
		this.titleRow = linearLayout;
		return linearLayout;
	}

	private LinearLayout buildCellRow() {
		LinearLayout linearLayout = new LinearLayout(context);

		for (int i = 0; i < cellTexts.length; i++) {
			TextView view = (TextView) inflate(getContext(), R.layout.pichis_ind_text, null);
			view.setText(cellTexts[i]);
			view.setGravity(Gravity.CENTER);
			// Each cell's click listener is built with this control and the cell's position.
			view.setOnClickListener(new ScrollRightClickListener(this, i));
			linearLayout.addView(view, this.cellWidth, this.cellHeight);
		}
		linearLayout.setBackgroundColor(getResources().getColor(R.color.tabviewLeftHeader_bg));
		this.headerRow = linearLayout;
		return linearLayout;
	}

	/**
	 *	指定した列までスクロールし、その列を選択列とします
	 */
	final private void scrollToCell(int i) {
		// The first cell's width is used as the step for every cell.
		int j = this.headerRow.getChildAt(0).getWidth();
		// The index is clamped to the existing cells, so an out-of-range request selects the first
		// or last cell.
		i = Math.max(0, Math.min(i, this.headerRow.getChildCount() - 1));
		selectedIndex = i;
		// A target more than one cell away is jumped to at once and any animation is stopped;
		// closer targets are animated.
		if (Math.abs(i * j - this.headerRow.getScrollX()) > j) {
			int k = j * i;
			if (k >= 0)
				this.headerRow.scrollTo(k, 0);
			if (!scroller.isFinished())
				scroller.abortAnimation();
		} else if (this.headerRow.getScrollX() != i * j) {
			i = j * i - this.headerRow.getScrollX();
			// The duration is 2 ms per pixel. For example, a cell width of 64, target cell 3 and
			// scrollX 150 give a 42 px move over 84 ms.
			scroller.startScroll(this.headerRow.getScrollX(), 0, i, 0, Math.abs(i) * 2);
			invalidate();
		}
	}

	public final void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
	}

	public final void setTexts(String[] titleTexts, String[] cellTexts) {
		this.titleTexts = titleTexts;
		this.cellTexts = cellTexts;
		removeAllViews();

		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ll1 = new LinearLayout(context);
		ll1.addView(buildTitleRow());
		LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll1.addView(buildCellRow(), p1);
		this.cellContainer = ll1;
		ll.addView(ll1);
		ll.setLayoutParams(p);
		addView(ll, 0);
	}

	@Override
	protected void onLayout(boolean boolean1, int i, int j, int k, int l) {
		super.onLayout(boolean1, i, j, k, l);
	}

	@Override
	protected void onMeasure(int i, int j) {
		super.onMeasure(i, j);
	}

	/**
	 *	スクロールを処理します。
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (this.scroller.computeScrollOffset()) {
			int i = this.scroller.getCurrX();
			// k starts as the maximum scroll, which is the total cell width minus the visible row
			// width. The Scroller's x is then clamped into the range 0 to k.
			int k = this.headerRow.getChildCount() * this.headerRow.getChildAt(0).getWidth() - this.headerRow.getWidth();
			if (i < 0) {
				k = 0;
			} else if (i <= k) {
				k = i;
			}
			// A negative k can arise when the cells are narrower than the row; it is not applied.
			if (k >= 0)
				this.headerRow.scrollTo(k, 0);
			// Within 3 px of the end, the snap check runs early instead of waiting for the last
			// frames.
			if (this.scroller.isFinished() || Math.abs(this.scroller.getCurrX() - this.scroller.getFinalX()) <= 3) {
				i = computeCellIndex();
				if (i >= 0 && i != this.selectedIndex)
					scrollToCell(i);
			}
		} else {
			// With no animation running, the position is still checked, so a scroll that stopped
			// between cells gets snapped.
			int l = computeCellIndex();
			if (l >= 0 && l != this.selectedIndex)
				scrollToCell(l);
		}
	}

	private int computeCellIndex() {
		int n = -1;

		// During a drag the result stays -1, which suppresses snapping.
		if (this.dragState == 0) {
			int cellWidth = this.headerRow.getChildAt(0).getWidth();
			int tmp = this.scroller.getCurrX();
			int totalWidth = this.headerRow.getChildAt(0).getWidth() * this.headerRow.getChildCount();
			totalWidth -= this.headerRow.getWidth();
			if (tmp < 0) {
				tmp = 0;
			} else if (tmp > totalWidth) {
				tmp = totalWidth;
			}

			// Also -1 when the scroll range is zero and the position is 0, so there is nothing to
			// snap.
			if (tmp == 0 && tmp == totalWidth) {
				n = -1;
			} else
				n = (tmp + cellWidth / 2) / cellWidth;
		}
		return n;
	}

	/**
	 *	イベントをインターセプトするかチェック
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once a drag is active, further moves skip this block and stay intercepted.
		if (action != MotionEvent.ACTION_MOVE || this.dragState == DRAG_STATE_STOPPED) {
			float x = ev.getX();
			float y = ev.getY();
			switch (action) {
			case MotionEvent.ACTION_MOVE:

				int tmpX = (int) Math.abs(downX - x);
				// Only a move that is more horizontal than vertical and beyond touchSlop starts a
				// drag, so taps still reach the cell views.
				if (tmpX > (int) Math.abs(downY - y) && tmpX > touchSlop) {
					this.dragState = DRAG_STATE_PAUSED;
				}
				break;
			case MotionEvent.ACTION_DOWN:

				this.downX = x;
				this.downY = y;
				// A new touch stops any running fling or snap so the row holds still under the
				// finger.
				if (!this.scroller.isFinished()) {
					this.scroller.abortAnimation();
				}
				this.dragState = scroller.isFinished() ? DRAG_STATE_STOPPED : DRAG_STATE_PAUSED;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				this.dragState = DRAG_STATE_STOPPED;
				break;
			}
		}

		// Returning true sends the rest of the gesture to onTouchEvent.
		return this.dragState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.velocityTracker == null)
			this.velocityTracker = VelocityTracker.obtain();
		this.velocityTracker.addMovement(ev);
		int i = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (i) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger motion becomes a zero-duration startScroll by the distance moved since the
			// last event, and computeScroll applies it. Moving the finger left gives a positive
			// delta, which scrolls the cells left.
			int j = (int) (this.downX - x);
			this.downX = x;
			this.scroller.startScroll(this.headerRow.getScrollX(), 0, j, 0, 0);
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			this.dragState = DRAG_STATE_STOPPED;
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker velocitytracker = this.velocityTracker;
			// Velocity is in pixels per second. It is negated because a rightward swipe must
			// scroll toward lower x.
			velocitytracker.computeCurrentVelocity(1000);
			int l = (int) velocitytracker.getXVelocity();
			j = this.headerRow.getChildAt(0).getWidth() * this.headerRow.getChildCount() - this.headerRow.getWidth();
			// The fling is bounded between 0 and the maximum scroll; max(0, ...) covers rows
			// narrower than the view.
			this.scroller.fling(this.headerRow.getScrollX(), 0, -l, 0, 0, Math.max(0, j), 0, 0);
			invalidate();
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			// Clearing dragState lets computeScroll snap to a cell when the fling ends.
			this.dragState = DRAG_STATE_STOPPED;
			break;
		}
		// Every event is consumed, so the gesture stays with this view.
		return true;
	}
}
