/*
 * Follows a vertical drag. onInterceptTouchEvent decides when a pull begins, and onTouchEvent then
 * scrolls the whole layout, so the header or footer comes in from the negative padding. pullEvent
 * moves state from PULL_TO_REFRESH to RELEASE_TO_REFRESH as the pull passes headerHeight. On
 * release, state becomes REFRESHING if a listener is set. While REFRESHING, every touch is
 * consumed until onRefreshComplete. The Scroller, stepped from computeScroll, animates the scroll
 * back. Only the header is measured, so the footer uses headerHeight too.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * A ListView between a header and a footer that lie out of sight. At the top of the list it can
 * be pulled down to show the header, at the bottom pulled up to show the footer; pulled further
 * than the header is high and let go, it starts a refresh and tells the RefreshListener, until
 * onRefreshComplete hides the header again.
 */
public class TwoWayPullToRefreshLayout extends LinearLayout {

	/**
	 * Values of state; PULL_DOWN and PULL_UP are the values of currentPull.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/**
	 * The content moves one pixel for every FRICTION pixels of finger travel.
	 */
	private static final float FRICTION = 2.0f;

	private final ListView listView;
	private final FrameLayout listHolder;
	private final PullToRefreshHeader headerLayout;
	private final PullToRefreshHeader footerLayout;
	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * Measured once in the constructor. It is both the distance header and footer are hidden by
	 * and the pull distance that arms a refresh.
	 */
	private int headerHeight;
	private int state = PULL_TO_REFRESH;
	private int currentPull = PULL_DOWN;
	private boolean pullEnabled = true;
	private boolean beingDragged = false;
	/**
	 * Y of the touch-down. Pull distance is measured from here, not from the point where the drag
	 * was recognised, so the slop travel counts as well.
	 */
	private float initialMotionY;
	private float lastMotionY;
	private float lastMotionX;
	private View emptyView;
	private RefreshListener refreshListener;

	public TwoWayPullToRefreshLayout(Context context) {
		this(context, null);
	}

	public TwoWayPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);

		// The header's "release" text is the label shown while pulling, its "pull" text the one
		// shown once letting go would refresh.
		headerLayout = new PullToRefreshHeader(context, 1, "松开即可刷新", "下拉刷新", "正在加载...");
		addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new RefreshInnerListView(this, context, attrs);
		// Rows are found under this id (ScrollListView.scrollListViews).
		listView.setId(android.R.id.list);
		// The list's first row is an empty header (not clickable): its users count rows from 1.
		listView.addHeaderView(new FrameLayout(context), null, false);
		listHolder = new FrameLayout(context);
		listHolder.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Zero height with weight 1 gives the list all the space the header and footer leave.
		addView(listHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,
				1.0f));

		footerLayout = new PullToRefreshHeader(context, 2, "松开即可刷新", "上拉刷新", "正在加载...");
		addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Measured unconstrained here because the layout itself has not been measured yet and the
		// padding needs the height now.
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerLayout.getMeasuredHeight();
		// Header and footer lie just outside the view until a pull scrolls them in.
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -headerHeight);
	}

	public final ListView getRefreshableView() {
		return listView;
	}

	public final ListView getListView() {
		return listView;
	}

	public final void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public final void setPullToRefreshEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	/**
	 * Labels shown while pulling at the top and at the bottom.
	 */
	public final void setPullLabels(String headerLabel, String footerLabel) {
		if (headerLabel != null)
			headerLayout.setReleaseText(headerLabel);
		if (footerLabel != null)
			footerLayout.setReleaseText(footerLabel);
	}

	public final void setTextColor(int color) {
		headerLayout.setTextColor(color);
		footerLayout.setTextColor(color);
	}

	/**
	 * Ends a refresh and hides header and footer again.
	 */
	public final void onRefreshComplete() {
		// Does nothing when already idle, so repeated calls do not restart the scroll back.
		if (state != PULL_TO_REFRESH) {
			state = PULL_TO_REFRESH;
			beingDragged = false;
			headerLayout.resetState();
			footerLayout.resetState();
			smoothScrollTo(0);
		}
	}

	/**
	 * The empty view is put over the list, in the list's frame, and the list shows it when it has
	 * no rows.
	 */
	public final void setEmptyView(View view) {
		if (emptyView != null)
			listHolder.removeView(emptyView);
		if (view != null) {
			// The view is detached from any earlier parent first, because adding a view that
			// already has a parent throws.
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup)
				((ViewGroup) parent).removeView(view);
			listHolder.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		emptyView = view;
		((ViewClickListener) listView).onClick(view);
	}

	private boolean isReadyForPullDown() {
		// An empty list counts as being at the top, so an empty page can still be pulled.
		if (listView.getCount() == 0)
			return true;
		if (listView.getFirstVisiblePosition() == 0) {
			View first = listView.getChildAt(0);
			// The first visible child must not be scrolled partly above the list's top edge.
			return first != null && first.getTop() >= 0;
		}
		return false;
	}

	private boolean isReadyForPullUp() {
		int count = listView.getCount();
		if (count == 0)
			return true;
		if (listView.getLastVisiblePosition() == count - 1) {
			View last = listView.getChildAt(listView.getChildCount() - 1);
			// The last child's bottom must lie within the list. For example, with a list 600 high,
			// a last row ending at 610 is still cut off and blocks the pull.
			return last != null && last.getBottom() <= listView.getHeight();
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pullEnabled)
			return false;
		// During a refresh, all touches are taken from the list, so it cannot be scrolled until
		// onRefreshComplete.
		if (state == REFRESHING)
			return true;
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			beingDragged = false;
			return false;
		}
		// Once a drag is recognised, every further event except a new DOWN goes straight to
		// onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && beingDragged)
			return true;
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			float y = event.getY();
			float dy = y - lastMotionY;
			float yDiff = Math.abs(dy);
			float xDiff = Math.abs(event.getX() - lastMotionX);
			// A pull needs vertical travel beyond the slop and larger than the horizontal travel.
			// dy is measured from lastMotionY, which changes only on DOWN or when the drag starts.
			// For example, 20 px down and 5 px sideways with a slop of 8 starts a downward pull if
			// the list is at the top.
			if (yDiff > touchSlop && yDiff > xDiff) {
				// The tiny thresholds keep a zero dy from counting as either direction.
				if (dy >= 0.0001f && isReadyForPullDown()) {
					lastMotionY = y;
					beingDragged = true;
					currentPull = PULL_DOWN;
				} else if (dy <= -0.0001f && isReadyForPullUp()) {
					lastMotionY = y;
					beingDragged = true;
					currentPull = PULL_UP;
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN:
			lastMotionY = initialMotionY = event.getY();
			lastMotionX = event.getX();
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullEnabled)
			return false;
		if (state == REFRESHING)
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (beingDragged) {
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Returning true on DOWN keeps the following MOVE events coming to this view.
			lastMotionY = initialMotionY = event.getY();
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				beingDragged = false;
				// Without a listener, an armed pull springs back just as a short one does.
				if (state == RELEASE_TO_REFRESH && refreshListener != null) {
					state = REFRESHING;
					if (currentPull == PULL_DOWN) {
						headerLayout.showLoading();
						// Stops with the header exactly in view (scrollY -headerHeight) while
						// loading; the footer case mirrors this with +headerHeight.
						smoothScrollTo(-headerHeight);
					} else {
						footerLayout.showLoading();
						smoothScrollTo(headerHeight);
					}
					refreshListener.onRefresh();
				} else {
					state = PULL_TO_REFRESH;
					headerLayout.resetState();
					footerLayout.resetState();
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Moves header or footer in at half the finger's speed and switches between "pull" and
	 * "release" once it is fully in.
	 */
	private void pullEvent() {
		int newHeight;
		PullToRefreshHeader layout;
		if (currentPull == PULL_UP) {
			// Down pulls give scrollY values of 0 or below and up pulls 0 or above, each halved by
			// FRICTION. For example, an up pull from 500 to 380 gives 60, and a down pull from 100
			// to 300 gives min(-200, 0) / 2 = -100.
			newHeight = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			layout = footerLayout;
		} else {
			newHeight = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			layout = headerLayout;
		}
		scrollTo(0, newHeight);
		if (newHeight != 0) {
			// Strict > to arm and >= to disarm, so each crossing flips state once. For example,
			// with headerHeight 80, newHeight -81 arms and -80 disarms.
			if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight)) {
				state = RELEASE_TO_REFRESH;
				layout.showPullState();
			} else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newHeight)) {
				state = PULL_TO_REFRESH;
				layout.showRelease();
			}
		}
	}

	private void smoothScrollTo(int y) {
		// Aborting lets a new target replace a running animation instead of finishing the old one
		// first.
		if (!scroller.isFinished())
			scroller.abortAnimation();
		// Animates from the current scroll to y over 200 ms; computeScroll applies each step.
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			// Asks for another frame, so computeScroll keeps running until the Scroller finishes.
			postInvalidate();
		}
	}
}
