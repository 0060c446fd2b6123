/*
 * A LinearLayout that keeps one child, synView, stuck to the top of an enclosing
 * YMStrongScrollView once scrolling passes a placeholder child, placeView. synView stops following
 * when it reaches this layout's bottom. Both child ids must be given as attributes. On attach, the
 * layout registers with the nearest YMStrongScrollView ancestor and throws when none exists.
 * onLayout places both children at the placeholder's top and computes bottomLimit, which onScroll
 * then uses to move synView on each scroll change.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class SynRelativeLayout extends LinearLayout implements ScrollListener {
	private View placeView;
	private int placeViewId;
	private int synViewId;
	private View synView;
	private int horizontalGravity = 0; // 1是center，2是right，其余是left
	/**
	 * Scroll position past which synView is pushed up along with this layout's bottom edge; it is
	 * set in onLayout.
	 */
	private int bottomLimit = 0;
	
	public SynRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray localTypedArray = getContext().obtainStyledAttributes(attrs, cn.galvizo.pad.main.R.styleable.synRelativeLayout);
		
		// Styleable indexes used here: 0 is synView, 1 is placeView, 2 is the horizontal gravity.
		horizontalGravity = localTypedArray.getInt(2, horizontalGravity);
		
		// The error is thrown only after the TypedArray is recycled. When both ids are missing,
		// the synView message replaces the placeView one.
		IllegalArgumentException localIllegalArgumentException = null;
		this.placeViewId = localTypedArray.getResourceId(1, 0); 
		
		if(placeViewId == 0){
			localIllegalArgumentException = new IllegalArgumentException(
						localTypedArray.getPositionDescription() + 
						": The placeView attribute is required and must refer "+
						"to a valid child.");
		}
		
		this.synViewId = localTypedArray.getResourceId(0, 0);
		if (synViewId == 0) {
			localIllegalArgumentException = new IllegalArgumentException(
					localTypedArray.getPositionDescription()
							+ ": The synView attribute is required and must refer "
							+ "to a valid child.");
		}
		localTypedArray.recycle();
		
		if (localIllegalArgumentException != null)
			throw localIllegalArgumentException;
	}

	@Override
	public final void onScroll(int scrollY) {
		// offset is the scroll position within this layout. For example, with top 200, placeView
		// top 10 and scrollY 250, offset 50 is past the placeholder, so synView moves to 50 and
		// sits at the top of the visible area.
		int offset = scrollY - getTop();
		int slop = 0;
		if (offset >= placeView.getTop()) {
			// Past bottomLimit the excess is subtracted. For example, with bottomLimit 600 and
			// scrollY 650, synView is held 50 px higher, so its bottom stays at this layout's
			// bottom.
			if (scrollY > bottomLimit) {
				slop = scrollY - bottomLimit;
				offset -= slop;
			}
			// offsetTopAndBottom takes a delta, so the current top is subtracted to reach the
			// target position.
			synView.offsetTopAndBottom(offset - synView.getTop());
		} else {
			synView.offsetTopAndBottom(placeView.getTop() - synView.getTop());
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Walks up every ancestor and registers with the first YMStrongScrollView it finds.
		for (ViewParent parent = getParent(); parent != null; parent = parent
				.getParent())
		{
			if (parent instanceof YMStrongScrollView) {
				((YMStrongScrollView) parent).addScrollListener(this);
				return;
			}
		}

		throw new IllegalArgumentException(
				"A SynchronizedRelativeLayout must be inside EnhancedScrollView"
						+ ", directly or indirectly.");
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The ids are resolved once, after inflation, so both views must be children declared in
		// the layout itself.
		placeView = findViewById(placeViewId);
		synView = findViewById(synViewId);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Both children are placed over LinearLayout's own layout at the placeholder's top, sized
		// to synView. The left edge comes from gravity: centre, right, or synView's existing left.
		t = placeView.getTop();
		switch (horizontalGravity) {
		default:
			l = synView.getLeft();
			break;
		case 1:
			l = (getWidth() - synView.getMeasuredWidth()) / 2;
			break;
		case 2:
			l = getWidth() - synView.getMeasuredWidth();
			break;
		}
		synView.layout(l, t, l + synView.getMeasuredWidth(),
				t + synView.getMeasuredHeight());

		placeView.layout(l, t, l + synView.getMeasuredWidth(),
				t + synView.getMeasuredHeight());
		// bottomLimit is this layout's bottom, in the scroll content's coordinates, minus
		// synView's height.
		bottomLimit = getTop() + getHeight() - synView.getMeasuredHeight();
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewGroup.LayoutParams localLayoutParams = placeView.getLayoutParams();
		// The placeholder's height is set to match synView so it reserves the same space; the new
		// value applies from the next measure pass.
		if (localLayoutParams.height != synView.getMeasuredHeight())
			localLayoutParams.height = synView.getMeasuredHeight();
	}

}
