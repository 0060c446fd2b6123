/*
 * Keeps a state machine in refreshState. While the finger drags, onScroll moves between the pull
 * and release states by how far the header's bottom lies below its measured height, and ACTION_UP
 * in onTouchEvent turns the release state into REFRESHING. At rest the list sits at position 1, so
 * the header is just above the top. The pull enlarges the header's top padding, which resetHeader
 * and prepareForRefresh set back to the starting value. Among these methods only onRefreshComplete
 * leaves REFRESHING.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

/**
 * List whose first row is a refresh header. Pulling the list down past the header and letting go,
 * or tapping the header, starts a refresh: the header shows the loading state and the Refreshable
 * is told; onRefreshComplete() ends it and hides the header again.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * TAP_TO_REFRESH is the resting state; while REFRESHING, every touch and scroll transition is
	 * skipped until onRefreshComplete.
	 */
	static final int TAP_TO_REFRESH = 1;
	static final int PULL_TO_REFRESH = 2;
	static final int RELEASE_TO_REFRESH = 3;
	static final int REFRESHING = 4;

	int refreshState = TAP_TO_REFRESH;
	private Refreshable refreshable;
	private LinearLayout headerView;
	private PullToRefreshHeader header;
	private TextView updatedText;
	private int headerHeight;
	private int headerTopPadding;
	private int scrollState = SCROLL_STATE_IDLE;
	private int lastMotionY;

	public PullToRefreshListView(Context context) {
		super(context);
		initList(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initList(context);
	}

	private void initList(Context context) {
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		// The header's "release" text is the label shown while pulling, its "pull" text the one
		// shown once letting go would refresh.
		header = new PullToRefreshHeader(context, 1, "松开即可刷新", "下拉刷新", "正在刷新...");
		headerView.addView(header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		updatedText = new TextView(context);
		updatedText.setId(R.id.pull_to_refresh_updated_at);
		updatedText.setGravity(android.view.Gravity.CENTER);
		headerView.addView(updatedText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		headerView.setOnClickListener(new PullRefreshClickListener(this, (byte) 0));
		// The padding before any pull; every reset returns to it, and applyHeaderPadding never
		// sets less.
		headerTopPadding = headerView.getPaddingTop();
		addHeaderView(headerView);
		super.setOnScrollListener(this);

		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured once, with unspecified bounds and before any layout, to get the natural header
		// height that the pull thresholds compare against.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
	}

	/**
	 * Colour of the header texts.
	 */
	public final void setHeaderTextColor(int color) {
		header.setTextColor(color);
		updatedText.setTextColor(color);
	}

	/**
	 * Sets who is told when a refresh starts.
	 */
	public final void setRefreshable(Refreshable listener) {
		refreshable = listener;
	}

	/**
	 * Ends a refresh: the header goes back to its resting state and out of sight.
	 */
	public final void onRefreshComplete() {
		resetHeader();
		// The list scrolls back to the first data row only if part of the header is still on
		// screen; a list already scrolled further down stays where it is.
		if (headerView.getBottom() > 0) {
			invalidateViews();
			setSelection(1);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Position 1 is the first row after the header, so the header starts out of view.
		setSelection(1);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setSelection(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (getFirstVisiblePosition() == 0 && refreshState != REFRESHING) {
				// A refresh starts only when the last onScroll switched to RELEASE_TO_REFRESH and
				// the header is fully shown or its top has reached the list top.
				if ((headerView.getBottom() >= headerHeight || headerView.getTop() >= 0)
						&& refreshState == RELEASE_TO_REFRESH) {
					prepareForRefresh();
					onRefresh();
				} else if (headerView.getBottom() < headerHeight || headerView.getTop() < 0) {
					resetHeader();
					setSelection(1);
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Start of the gesture, used by applyHeaderPadding as the origin of the pull distance.
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			applyHeaderPadding(event);
			break;
		}
		// The event is always passed on, so the list still scrolls normally while these states are
		// tracked.
		return super.onTouchEvent(event);
	}

	/**
	 * While "release to refresh" is shown, the header grows with the pull, at a slower pace than
	 * the finger.
	 */
	private void applyHeaderPadding(MotionEvent event) {
		if (refreshState != RELEASE_TO_REFRESH)
			return;
		// E.g. a 200 px pull with headerHeight 60 gives (200 - 60) / 1.7 = 82 px; a shorter pull
		// gives less than the resting padding, and the max below then keeps the resting value.
		int topPadding = (int) (((event.getY() - lastMotionY) - headerHeight) / 1.7);
		headerView.setPadding(headerView.getPaddingLeft(), Math.max(headerTopPadding, topPadding),
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	private void resetHeader() {
		// The guard keeps a list already at rest from being re-padded and having its header reset
		// on every scroll event.
		if (refreshState != TAP_TO_REFRESH) {
			refreshState = TAP_TO_REFRESH;
			headerView.setPadding(headerView.getPaddingLeft(), headerTopPadding,
					headerView.getPaddingRight(), headerView.getPaddingBottom());
			header.resetState();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only finger-driven scrolls move between the pull states; the scroll state comes from
		// onScrollStateChanged.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && refreshState != REFRESHING) {
			if (firstVisibleItem == 0) {
				// E.g. with headerHeight 60, once the header's bottom passes 80 or its top reaches
				// 0, the header switches to its pull state and the list enters RELEASE_TO_REFRESH.
				if ((headerView.getBottom() > headerHeight + 20 || headerView.getTop() >= 0)
						&& refreshState != RELEASE_TO_REFRESH) {
					header.showPullState();
					refreshState = RELEASE_TO_REFRESH;
				} else if (headerView.getBottom() < headerHeight + 20
						&& refreshState != PULL_TO_REFRESH) {
					// The header text is switched back only when leaving RELEASE_TO_REFRESH;
					// coming from TAP_TO_REFRESH it is left as it is.
					if (refreshState != TAP_TO_REFRESH)
						header.showRelease();
					refreshState = PULL_TO_REFRESH;
				}
			} else {
				// Once the header has scrolled out of the first position, any pull state is
				// dropped.
				resetHeader();
			}
		} else if (scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0
				&& refreshState != REFRESHING) {
			// A fling does not leave the header showing; the list jumps back to the first data
			// row.
			setSelection(1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
	}

	/**
	 * Shows the loading state in the header.
	 */
	final void prepareForRefresh() {
		// The top padding returns to rest, so the header shows at its natural height while
		// loading.
		headerView.setPadding(headerView.getPaddingLeft(), headerTopPadding,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
		header.showLoading();
		refreshState = REFRESHING;
	}

	final void onRefresh() {
		// With no Refreshable set, the list stays in REFRESHING until onRefreshComplete is called.
		if (refreshable != null)
			refreshable.refresh();
	}
}
