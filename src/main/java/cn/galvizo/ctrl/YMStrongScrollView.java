/*
 * A ScrollView that reports its vertical scroll position to registered ScrollListeners each time
 * it scrolls. Inside a CBlockPager, touches go straight to the current picture block whenever that
 * block shows an item past its first. A change of size posts a ScrollNotifier for this view.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alnozo.ui.CBlockPager;
import com.alnozo.ui.CBlockPic;

import java.util.ArrayList;
import java.util.Iterator;

public class YMStrongScrollView extends ScrollView {

	CBlockPager pager = null;
	ArrayList listeners = new ArrayList();
	
	public YMStrongScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public YMStrongScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void addScrollListener(ScrollListener scrollListener) {
		listeners.add(scrollListener);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The parent pager is found on the first touch and cached for later events.
		if(this.pager == null) {
			if(this.getParent() instanceof CBlockPager)
				this.pager = (CBlockPager) this.getParent();
		}
		
		if(this.pager != null) {
			// A picture block past its first item takes the touch itself.
			ViewGroup piccurView = this.pager.getPiccurView();
			if(piccurView != null && piccurView instanceof CBlockPic) {
				CBlockPic pic = (CBlockPic) piccurView;
				if(pic.getSelectedIndex() > 0) {
					piccurView.onTouchEvent(ev);
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	
	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl,
			final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Iterator iter = listeners.iterator();
		// Listeners are called in the order they were added, each with the new vertical scroll
		// position.
		while (iter.hasNext())
			((ScrollListener) iter.next()).onScroll(t);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The notifier is posted, so it runs after the current size change has finished.
		post(new ScrollNotifier(this));
	}

}
