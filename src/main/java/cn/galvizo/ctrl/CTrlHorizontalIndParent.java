/*
 * Lays out a horizontal strip of indicator controls side by side, one CTrlHorizontalIndScroll per
 * item. setItems wraps the list in a HorizontalIndAdapter, and populate asks it for each child and
 * gives the child a ParentIndexForwarder that carries the child's position. On every layout,
 * updateMetrics derives the title width, the cell width and the number of spare cell slots from
 * the measured width. layoutChildren then gives each child its title column, and widens the child
 * at selectedIndex to show those spare cells too. highlightChild keeps one selected header cell
 * across all children through selectedView.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.galvizo.pad.main.R;

import java.util.ArrayList;

/**
 *	横向指标上级控件
 */
public class CTrlHorizontalIndParent extends RelativeLayout {

	protected static final String TAG = CTrlHorizontalIndParent.class.getSimpleName();

	Context											context;
	/**
	 * Holds the children in adapter order so highlightChild and layoutChildren can reach them by
	 * index.
	 */
	protected ArrayList								views		= new ArrayList();
	HorizontalIndAdapter							adapter		= null;
	ArrayList										items		= new ArrayList();
	int												cellWidth	= 60;
	/**
	 * spareSlots is how many extra cells fit after every child's title column; only the selected
	 * child receives them.
	 */
	int												itemWidth	= 60, itemHeight = 30, spareSlots = 0;
	int												gravity		= 17;
	Paint											paint		= new Paint(1);
	int												selectedIndex	= 0;
	int												textSize	= 15;
	/**
	 * The highlighted header cell, which may belong to any child.
	 */
	private View									selectedView;
	TripleIndexListener								listener	= null;
	private int										leftOffset	= 0, rightOffset = 0, totalWidth = 0;

	public final int getLeftOffset() {
		return leftOffset;
	}

	public final int getRightOffset() {
		return rightOffset;
	}

	public final void setLeftOffset(int leftOffset) {
		this.leftOffset = leftOffset;
	}

	public final void setRightOffset(int rightOffset) {
		this.rightOffset = rightOffset;
	}

	public final void setTotalWidth(int totalWidth) {
		this.totalWidth = totalWidth;
	}

	public CTrlHorizontalIndParent(Context context) {
		this(context, null);
		this.context = context;
	}

	public CTrlHorizontalIndParent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * アダプターから子ビューを生成します
	 */
	private void populate() {

		if (this.adapter == null) {
			return;
		} else {
			// Old children are dropped so that repeated calls rebuild from the adapter instead of
			// appending to it.
			removeAllViews();
			if (this.views != null)
				this.views.clear();
			int nCount = this.adapter.getCount();
			for (int ii1 = 0; ii1 < nCount; ii1++) {

				// The cast requires the adapter to return CTrlHorizontalIndScroll views.
				CTrlHorizontalIndScroll newView = (CTrlHorizontalIndScroll) this.adapter.getView(ii1, null, this);
				if (this.views != null)
					this.views.add(newView);

				// The forwarder is built with this parent and the child's index.
				newView.setListener(new ParentIndexForwarder(this, ii1));
				addView(newView);
			}

			requestLayout();
		}
	}

	private void updateMetrics() {
		Resources r = getResources();
		this.itemHeight = r.getDimensionPixelOffset(R.dimen.d27);
		this.itemWidth = r.getDimensionPixelOffset(R.dimen.d60);
		this.cellWidth = r.getDimensionPixelOffset(R.dimen.d50);
		int nCount = (this.items == null ? 0 : this.items.size());
		if (nCount > 0) {
			Paint p = this.paint;

			float fNewTextSize = (float) this.textSize;
			Context ctx = getContext();
			Resources res = ctx == null ? Resources.getSystem() : ctx.getResources();
			// textSize is in sp and is converted to pixels with the display metrics, so the
			// measured title width follows screen density.
			fNewTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fNewTextSize, res.getDisplayMetrics());
			if (fNewTextSize != p.getTextSize())
				p.setTextSize(fNewTextSize);
			// 列幅の最小値は「MACD」の幅の1.5倍、残りの幅に入る列数を求める
			String title = "MACD";
			fNewTextSize = (int) (this.paint.measureText(title) * 3.0F / 2.0F);
			// Example: a measured width of 500 with no padding and 3 items of width 60 leaves 320
			// px. If MACD measures 40 px, the minimum cell is 60, so spareSlots is 5 and cellWidth
			// is max(60, 320 / 5) = 64, which spreads the leftover width evenly.
			this.spareSlots = (int) ((float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - nCount * this.itemWidth) / fNewTextSize);
			this.cellWidth = Math.max((int) fNewTextSize, (int) (this.spareSlots == 0 ? 0.0F : (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - nCount * this.itemWidth)
					/ this.spareSlots));
		}
	}

	public final void highlightChild(int nIndex, int nCell, int nType) {

		// Only type 1 acts; other types, and child or cell indices out of range, leave the
		// selection as it is.
		if (nType == 1) {
			int nCount = this.views != null ? this.views.size() : 0;
			if (nIndex >= 0 && nIndex < nCount) {
				CTrlHorizontalIndScroll child = (CTrlHorizontalIndScroll) this.views.get(nIndex);
				ViewGroup headerRow = child.getHeaderRow();
				nCount = headerRow == null ? 0 : headerRow.getChildCount();
				if (nCell >= 0 && nCell < nCount) {

					// The previous cell may sit in another child, so it is deselected first to
					// keep a single highlight across the strip.
					if (this.selectedView != null) {
						this.selectedView.setSelected(false);
					}
					this.selectedView = headerRow.getChildAt(nCell);
					this.selectedView.setSelected(true);
				}
			}

		}
	}

	public final void setListener(TripleIndexListener listener) {
		this.listener = listener;
	}

	public final void setItems(ArrayList array) {
		this.items = array;
		// The adapter is rebuilt around the new list before populate reads from it.
		this.adapter = new HorizontalIndAdapter(this.context, this.items);
		updateMetrics();
		populate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
		// Children are placed by hand after the RelativeLayout pass, so the computed sizes take
		// effect.
		layoutChildren();
	}

	private void layoutChildren() {

		// Metrics are recomputed here because getMeasuredWidth is only meaningful after measuring,
		// which may not have happened when setItems ran.
		updateMetrics();
		float left = 0.0F;
		float right = this.itemWidth;
		float top = getPaddingTop();
		float bottom = top + this.itemHeight;
		int nChildCount = this.views != null ? this.views.size() : 0;
		for (int ii = 0; ii < nChildCount; ii++) {
			CTrlHorizontalIndScroll child = (CTrlHorizontalIndScroll) this.views.get(ii);
			child.setTitleWidth(this.itemWidth);
			child.setCellWidth(this.cellWidth);
			right = left + this.itemWidth;
			if (ii == this.selectedIndex) {
				// Only the selected child stretches by spareSlots cells; the others show just
				// their title column.
				right += this.spareSlots * this.cellWidth;
			}
			bottom = top + this.itemHeight;
			LayoutParams lp = new LayoutParams((int) (right - left), (int) (bottom - top));
			if (child.getVisibility() != View.GONE) {
				child.setLayoutParams(lp);
				child.layout((int) left, (int) top, (int) right, (int) bottom);
			}
			// left advances even for GONE children, so their slot stays empty.
			left = right;
		}
	}

	public final void setSelectedIndex(int sellectIndex) {
		this.selectedIndex = sellectIndex;
		// Children are rebuilt and laid out again so that the widened slot moves to the new
		// selection.
		populate();
		layoutChildren();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
