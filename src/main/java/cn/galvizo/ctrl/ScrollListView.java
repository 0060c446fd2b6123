/*
 * Builds a table widget: a top bar holding a fixed left header column and a horizontally
 * scrollable header row, above a pull-to-refresh list. Horizontal drags are taken from the list by
 * onInterceptTouchEvent and turned by onTouchEvent into Scroller moves and flings. computeScroll
 * applies each Scroller position to the header row and to the movable part of every visible row,
 * then snaps to the nearest column. touchState is shared by the touch methods and
 * computeCurrentPage, and snapping is suspended while a drag is under way. setTitles creates the
 * header row and list, so it must run before the adapter, listener, pull and scrolling methods are
 * used.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

public class ScrollListView extends RelativeLayout {
	protected static final String TAG = ScrollListView.class.getSimpleName();
	private Context context;
	private LinearLayout leftColumn;
	private LinearLayout headerRow;
	private TwoWayPullToRefreshLayout refreshListView;
	
	private ListView listView;
	private LinearLayout topBar;
	/**
	 * Package-private so the header cell click listeners can read it; null means no listener.
	 */
	OnTabClickListener tabListener = null;

	private int rowHeight = 30;
	private int columnWidth = 60;
	private String[] columnTitles = { "--", "--", "--", "--", "--", "--","--","--", "--","--", "--","--", "--","--", "--","--"};
	private String[] leftTitles = { "--", "--"};
	
	protected GestureDetector gestureDetector = null;
	private Scroller scroller;
	/**
	 * 0 while idle, 1 once a horizontal drag has been recognised.
	 */
	private int touchState = 0;
	private float downX;
	private float downY;
	/**
	 * Smallest horizontal travel in pixels that counts as a drag, taken from the platform's scaled
	 * touch slop.
	 */
	private int touchSlop;
	private VelocityTracker velocityTracker;

	private int savedIndex = 0;
	/**
	 * Column index the header was last snapped to; computeScroll snaps again only when the nearest
	 * column differs from this.
	 */
	private int currentPage = 0;

	public boolean pullEnabled = false;
	
	public ScrollListView(Context context) {
		this(context, null);
	}
	public ScrollListView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		this.context = context;
		// Resource dimensions replace the field defaults, so every cell is sized from resources
		// unless setColumnWidth is called before setTitles.
		rowHeight = getResources().getDimensionPixelOffset(R.dimen.d27);
		columnWidth = getResources().getDimensionPixelOffset(R.dimen.d60);
		scroller = new Scroller(context, new DecelerateInterpolator(0.5f));
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	// Keeps the movable part of every visible row in step with the header.
	private void scrollListViews(int x) {
		// Only children currently on screen are moved, so rows created later by the list must
		// apply the same offset themselves. Rows without a list_movable_view child stay where they
		// are.
		ListView listViews = (ListView) findViewById(android.R.id.list);
		if(listViews != null) {
			int count = listViews.getChildCount();
			for(int i = 0; i < count; i ++) {
				View child = listViews.getChildAt(i);
				if(child != null && child instanceof ViewGroup) {
					child = ((ViewGroup)child).findViewById(R.id.list_movable_view);
					if(child != null) {
						child.scrollTo(x, 0);
					}
				}
			}
		}
	}
	
	/**
	 * Column width is read from the first header cell, so every column is taken to be that wide.
	 * The page is clamped to the range from 0 to the last column.
	 */
	private void snapToPage(int whichPage) {
		int scaleWidth = headerRow.getChildAt(0).getWidth();
		whichPage = Math.max(0, Math.min(whichPage, headerRow.getChildCount() - 1));
		this.currentPage = whichPage;
		// A target more than one column away is jumped to at once and any running animation is
		// stopped. For example, with width 60, page 3 and scrollX 100, the distance is 80 > 60, so
		// the header jumps straight to 180.
		if (Math.abs(scaleWidth * whichPage - headerRow.getScrollX()) > scaleWidth) {
			int scrollTo = scaleWidth * whichPage;
			if (scrollTo >= 0) {
				headerRow.scrollTo(scrollTo, 0);
				scrollListViews(scrollTo);
			}
			if (!scroller.isFinished())
				scroller.abortAnimation();
		} else if (headerRow.getScrollX() != whichPage * scaleWidth) {
			// A nearby target is animated at 2 ms per pixel; for example, scrollX 150 and target
			// 180 give a 30 px scroll lasting 60 ms.
			int scrollBy = scaleWidth * whichPage - headerRow.getScrollX();
			scroller.startScroll(headerRow.getScrollX(), 0, scrollBy, 0, Math.abs(scrollBy) * 2);
			invalidate();
		}
	}
	
	/**
	 * Builds one centred cell per leftTitles entry, each columnWidth by rowHeight and tagged with
	 * its index through a LeftTabClickListener. It also stores the result in leftColumn as a side
	 * effect.
	 */
	private LinearLayout createLeftColumn() {
		
		LinearLayout wrapper = new LinearLayout(context);

		TextView headerCell;
		LayoutParams textParams = null;
		for (int count = 0; count < leftTitles.length; ++count) {
			headerCell = new TextView(context);
			headerCell.setText(leftTitles[count]);
			headerCell.setGravity(Gravity.CENTER);
			if(count == 0)
				headerCell.setTextColor(AppConfig.textColor);
			else
				headerCell.setTextColor(AppConfig.textColor);
			headerCell.setOnClickListener(new LeftTabClickListener(this, count));
			wrapper.addView(headerCell, count, new RelativeLayout.LayoutParams(columnWidth, rowHeight));
		}
		
		wrapper.setBackgroundColor(getResources().getColor(R.color.tabviewLeftHeader_bg));
		
		textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A small right margin separates this column from the scrollable header row beside it.
		textParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.d1);
		wrapper.setLayoutParams(textParams);
		this.leftColumn = wrapper;
		return wrapper;
	}
	
	/**
	 * Builds one cell per column title at columnWidth by rowHeight, each with a
	 * ColumnClickListener carrying its index, and stores the row in headerRow.
	 */
	private LinearLayout createHeaderRow() {
		LinearLayout wrapper = new LinearLayout(context);

		TextView headerCell;
		for (int count = 0; count < columnTitles.length; ++count) {
			headerCell = new TextView(context);
			headerCell.setText(columnTitles[count]);
			headerCell.setGravity(Gravity.CENTER);
			headerCell.setTextColor(AppConfig.textColor);
			headerCell.setOnClickListener(new ColumnClickListener(this, count));
			wrapper.addView(headerCell, columnWidth, rowHeight);
		}
		wrapper.setBackgroundColor(getResources().getColor(R.color.tabviewLeftHeader_bg));

		this.headerRow = wrapper;
		return wrapper;
	}
	
	public final TwoWayPullToRefreshLayout getRefreshListView() {
		return refreshListView;
	}
	
	/**
	 * Rounds the Scroller's position, clamped to the scrollable range, to the nearest column. For
	 * example, width 60 and position 95 give (95 + 30) / 60 = 2. It returns -1 while a drag is in
	 * progress.
	 */
	private int computeCurrentPage() {
		if (touchState == 0) {
			int whichWidth = headerRow.getChildAt(0).getWidth();
			int scroll = 0;
			int currentScrollX = scroller.getCurrX();
			// Scrollable range is the total cell width minus the visible row width; for example,
			// 16 columns of 60 in a 400 px row give 960 - 400 = 560.
			int maxScrollX = headerRow.getChildAt(0).getWidth()
					* headerRow.getChildCount() - headerRow.getWidth();
			if (currentScrollX < 0)
				scroll = 0;
			else if (currentScrollX > maxScrollX)
				scroll = maxScrollX;
			else
				scroll = currentScrollX;
			// Only false when both the scroll and its maximum are zero.
			if (scroll != 0 || scroll != maxScrollX) {
				return (scroll + whichWidth / 2) / whichWidth;
			}
		}
		return -1;
	}
	
	/**
	 * Takes effect only for cells created by a later setTitles call.
	 */
	public final void setColumnWidth(int paramInt) {
		this.columnWidth = paramInt;
	}

	/**
	 * Removing before adding keeps the footer from being added twice and leaves it as the last
	 * footer.
	 */
	public final void replaceFooterView(View paramView) {
		if (listView != null) {
			listView.removeFooterView(paramView);
			listView.addFooterView(paramView);
		}
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener paramOnItemClickListener) {
		listView.setOnItemClickListener(paramOnItemClickListener);
	}

	/**
	 * A FixedColumnAdapter is given the header row as its sync view.
	 */
	public final void setAdapter(BaseAdapter paramBaseAdapter) {
		listView.setAdapter(paramBaseAdapter);
		if ((paramBaseAdapter instanceof FixedColumnAdapter))
			((FixedColumnAdapter) paramBaseAdapter).setSyncView(headerRow);
	}

	public final void setPullEnabled(boolean paramBoolean) {
		pullEnabled = paramBoolean;
		refreshListView.setPullToRefreshEnabled(paramBoolean);
	}

	/**
	 * Rebuilds the whole view tree, including a new refresh layout and list. An adapter, item
	 * listener or pull setting applied before this call stays on the discarded list.
	 */
	public final void setTitles(String[] leftTitles, String[] columnTitles) {
		this.leftTitles = leftTitles;
		this.columnTitles = columnTitles;
		
		removeAllViews();
		
		LayoutParams layoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout targetView = new LinearLayout(this.context);
		targetView.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout topBar = new LinearLayout(this.context);
		topBar.addView(createLeftColumn());
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The header row wraps its content, so it can be wider than the top bar, and scrolling
		// reveals the hidden columns.
		topBar.addView(createHeaderRow(), localLayoutParams2);
		this.topBar = topBar;
		targetView.addView(topBar);
		
		
		LinearLayout contentWrapper = new LinearLayout(this.context);
		this.refreshListView = new TwoWayPullToRefreshLayout(getContext());
		RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
		this.refreshListView.setLayoutParams(localLayoutParams4);
		this.refreshListView.setTextColor(AppConfig.textColor);
		this.refreshListView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1), getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
		// The list rows live in the refresh layout's inner view, and every list method in this
		// class goes through this reference.
		this.listView = ((ListView) this.refreshListView.getRefreshableView());
		this.listView.setBackgroundColor(AppConfig.listBackgroundColor);
		// A zero cache colour hint is transparent, so the list background colour shows through
		// while scrolling.
		this.listView.setCacheColorHint(0);
		
		contentWrapper.addView(this.refreshListView);
		contentWrapper.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		targetView.addView(contentWrapper);
		
		targetView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		targetView.setLayoutParams(layoutParam);
		
		addView(targetView, 0);
	}
	
	public final LinearLayout getLeftColumn() {
		return leftColumn;
	}
	
	public final void removeFooterView(View paramView) {
		if (listView != null)
			listView.removeFooterView(paramView);
	}

	public final LinearLayout getHeaderRow() {
		return headerRow;
	}
	


	/**
	 * Runs during drawing. While the Scroller is moving, each frame's clamped position is applied
	 * to the header and the rows. Once the Scroller is finished or within 3 px of its end, the
	 * view snaps to the nearest column.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		int scroll = 0;
		int whichPage = -1;
		if (scroller.computeScrollOffset()) {
			int currentScrollX = scroller.getCurrX();
			int maxScrollX = headerRow.getChildAt(0).getWidth() * headerRow.getChildCount() - headerRow.getWidth();
			if (currentScrollX < 0)
				scroll = 0;
			else if (currentScrollX > maxScrollX)
				scroll = maxScrollX;
			else
				scroll = currentScrollX;

			// When the header row fits without scrolling, maxScrollX is negative; a positive
			// Scroller position then clamps to a negative value, and nothing is moved.
			if (scroll >= 0) {
				headerRow.scrollTo(scroll, 0);
				scrollListViews(scroll);
			}
			if (scroller.isFinished() || Math.abs(scroller.getCurrX() - scroller.getFinalX()) <= 3) {
				whichPage = computeCurrentPage();
				if (whichPage >= 0 && whichPage != currentPage) {
					snapToPage(whichPage);
				}
			}
		} else if (headerRow != null) {
			whichPage = computeCurrentPage();
			if (whichPage >= 0 && whichPage != currentPage) {
				snapToPage(whichPage);
			}
		}
	}


	/**
	 * Pulling down is allowed only when the list exists, its first row is fully shown, and pulling
	 * has been enabled.
	 */
	public final boolean canPullDown() {
		return (listView != null) && isAtTop()
				&& (pullEnabled);
	}

	/**
	 * True when the first row is shown in full at the top of the list.
	 */
	public final boolean isAtTop() {
		// An empty or missing list counts as being at the top.
		if (listView == null || listView.getChildCount() == 0)
			return true;
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	/**
	 * Estimates content height as row count times the first visible row's height, so the result
	 * holds only when all rows are equally tall. For example, 20 rows of 50 px in a 400 px list
	 * are at the bottom once the scroll offset y reaches 1000 - 400 = 600.
	 */
	public final boolean isAtBottom() {
		int count = 0;
		boolean result = false;
		if (listView != null) {
			count = listView.getChildCount();
			if (count > 0) {
				int h = listView.getChildAt(0).getHeight();
				int ch = listView.getCount() * h;
				int lh = listView.getHeight();
				int y = listView.getFirstVisiblePosition() * h - listView.getChildAt(0).getTop();
				if (y >= ch - lh) {
					result = true;
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Once a drag has started, further move events are intercepted at once without measuring
		// them again.
		if ((event.getAction() != MotionEvent.ACTION_MOVE || touchState == 0)) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;

				if (scroller.isFinished() == false)
					scroller.abortAnimation();

				// abortAnimation marks the Scroller finished, so a down event leaves touchState at
				// 0 here.
				touchState = scroller.isFinished() ? 0 : 1;
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) Math.abs(downX - x);
				int dy = (int) Math.abs(downY - y);

				// Only a mostly horizontal move beyond the slop is taken from the list; for
				// example, with a slop of 8, dx 12 and dy 5 start a drag, while vertical moves
				// stay with the list.
				if (dx > dy && dx > touchSlop) {
					touchState = 1;
				}
				break;
			}

			return touchState != 0;
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Always consumes the event. Velocity is gathered from down to up, and the tracker is released
	 * on up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);

		int action = event.getAction();
		float x = event.getX();
		event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();

			downX = x;
			break;

		case MotionEvent.ACTION_UP: {
			VelocityTracker vTracker = this.velocityTracker;
			// Velocity is measured in pixels per second.
			vTracker.computeCurrentVelocity(1000);
			int velocityX = (int) vTracker.getXVelocity();
			int maxScrollX = headerRow.getChildAt(0).getWidth()
					* headerRow.getChildCount() - headerRow.getWidth();
			// The fling is negated because a finger moving left must increase scrollX. Its range
			// runs from 0 to the scrollable width, never below 0; when the fling stops,
			// computeScroll snaps to a column.
			scroller.fling(headerRow.getScrollX(), 0, -velocityX, 0, 0,
					Math.max(0, maxScrollX), 0, 0);
			invalidate();

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
		}
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel since the last event is turned into a zero-length scroll, so the
			// header follows the finger on the next computeScroll.
			int dx = (int) (downX - x);
			float lastX = downX;
			downX = x;
			scroller.startScroll(headerRow.getScrollX(), 0, dx, 0, 0);
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}
		return true;
	}
}
