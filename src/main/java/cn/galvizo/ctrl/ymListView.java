/*
 * On touch-down, posts dragStarter after the long-press timeout and cancels it if the finger moves
 * past the touch slop or the gesture ends first. While contentView is non-null, every event is
 * intercepted. Moves go to dragTo, which moves the image and tracks dragPos. UP or CANCEL goes to
 * endDrag, which removes the image, reports the move only on UP, and shows the row again. The
 * image is a separate WindowManager view placed in screen coordinates, which is why coordOffsetY
 * exists.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * List whose rows can be moved (root of R.layout.cdrag_listview). A long press on a row lifts
 * an image of it that follows the finger; letting go reports the move to the ScrollPageListener
 * as onRangeChanged(from, to). A fast fling to the right drops the lifted row where it was.
 */
public class ymListView extends ListView {

	/** Image of the lifted row, shown in a window of its own while dragging. */
	ImageView contentView;
	final Rect drawingRect = new Rect();
	ItemCallback itemCallback;
	/** Row the drag started from. */
	int selectedRow = -1;
	/**
	 * Row currently under the finger; -1 when no drag is under way.
	 */
	private int dragPos = -1;
	/**
	 * Distance from the lifted row's top to the touch point, so the image keeps the same offset
	 * under the finger.
	 */
	private int dragPointY;
	/**
	 * Raw screen Y minus view Y at touch-down; it turns list coordinates into the screen
	 * coordinates the image window uses. For example, a touch at 40 in a list placed at screen 150
	 * gives raw 190 and offset 150.
	 */
	private int coordOffsetY;
	private int downX;
	private int downY;
	private View liftedRow;
	private Bitmap dragBitmap;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private GestureDetector gestureDetector;
	private ScrollPageListener scrollPageListener;
	private final Runnable dragStarter = new DragStartRunnable(this);
	private final int touchSlop;

	public ymListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ymListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setScrollPageListener(ScrollPageListener listener) {
		scrollPageListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (contentView != null) {
			// A release that comes before any move is not passed on to onTouchEvent.
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
				endDrag(ev.getAction() == MotionEvent.ACTION_UP);
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			coordOffsetY = (int) ev.getRawY() - downY;
			// Cancelled below if the gesture moves past the slop or ends, so only a held, still
			// touch can lift a row.
			postDelayed(dragStarter, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (movedPastSlop(ev))
				removeCallbacks(dragStarter);
			break;
		default:
			removeCallbacks(dragStarter);
			break;
		}
		// Outside a drag, the list's own interception keeps normal scrolling working.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * True once the finger has moved further than the touch slop from the touch-down.
	 */
	private boolean movedPastSlop(MotionEvent ev) {
		return Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop;
	}

	/**
	 * Lifts the row under the last touch-down, if any.
	 */
	final void startDragging() {
		int position = pointToPosition(downX, downY);
		// Without a listener a move could not be reported, so no drag starts.
		if (position == INVALID_POSITION || scrollPageListener == null)
			return;
		// Children are indexed from the first visible row. For example, position 13 with first
		// visible 10 is child 3.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null)
			return;
		dragPointY = downY - row.getTop();
		row.setDrawingCacheEnabled(true);
		Bitmap cache = row.getDrawingCache();
		if (cache == null)
			return;
		// A copy is kept because the cache belongs to the row and is dropped when caching is
		// turned off on the next line.
		dragBitmap = Bitmap.createBitmap(cache);
		row.setDrawingCacheEnabled(false);

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = 0;
		// downY - dragPointY is the row's top, so the image starts exactly over the row.
		windowParams.y = downY - dragPointY + coordOffsetY;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so events keep reaching the list underneath instead of the image.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView image = new ImageView(getContext());
		image.setImageBitmap(dragBitmap);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(image, windowParams);
		contentView = image;

		selectedRow = position;
		dragPos = position;
		liftedRow = row;
		// Hidden rather than removed, so the list keeps its layout while the image stands in for
		// the row.
		liftedRow.setVisibility(View.INVISIBLE);
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(getContext(), new FlingListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL
					|| (ev.getAction() == MotionEvent.ACTION_MOVE && movedPastSlop(ev)))
				removeCallbacks(dragStarter);
			return super.onTouchEvent(ev);
		}
		// startDragging creates the detector in the same call that sets contentView, so it is
		// non-null here.
		gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (contentView != null)
				endDrag(ev.getAction() == MotionEvent.ACTION_UP);
			break;
		case MotionEvent.ACTION_MOVE:
			if (contentView != null)
				dragTo((int) ev.getY());
			break;
		}
		return true;
	}

	/**
	 * Puts the lifted row down; on a release the move from selectedRow to the row under the
	 * finger is reported.
	 */
	private void endDrag(boolean drop) {
		handleRightFling();
		// Reports only on release, and only when the last row under the finger is in range; from
		// and to may be equal.
		if (drop && scrollPageListener != null && dragPos >= 0 && dragPos < getCount())
			scrollPageListener.onRangeChanged(selectedRow, dragPos);
		restoreItems();
	}

	/**
	 * Moves the lifted image with the finger, finds the row it is over and scrolls the list when
	 * the finger nears its top or bottom edge.
	 */
	private void dragTo(int y) {
		windowParams.y = y - dragPointY + coordOffsetY;
		windowManager.updateViewLayout(contentView, windowParams);
		// Only y decides the row. INVALID_POSITION, as between rows or past the end, keeps the
		// last row found.
		int position = pointToPosition(0, y);
		if (position != INVALID_POSITION)
			dragPos = position;
		int height = getHeight();
		// The top and bottom quarters scroll the list by an eighth of its height on each move. For
		// example, with height 800, a finger above 200 scrolls up 100.
		if (y < height / 4)
			smoothScrollBy(-height / 8, 50);
		else if (y > height * 3 / 4)
			smoothScrollBy(height / 8, 50);
	}

	/**
	 * Takes the lifted image away.
	 */
	final void handleRightFling() {
		if (contentView != null) {
			windowManager.removeView(contentView);
			// Clears the drawable before the bitmap is recycled, so the view no longer draws a
			// recycled bitmap.
			contentView.setImageDrawable(null);
			contentView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	/**
	 * Shows the lifted row in its place again.
	 */
	final void restoreItems() {
		if (liftedRow != null) {
			liftedRow.setVisibility(View.VISIBLE);
			liftedRow = null;
		}
		// -1 marks that no drop target is left.
		dragPos = -1;
		requestLayout();
	}
}
