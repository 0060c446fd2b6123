/*
 * Lays out adapter views in a grid whose cell positions come from the adapter items themselves.
 * setAdapter registers the data observer and calls fillItems, which rebuilds every child view and
 * grows columns and rows to the furthest cell any item reaches. onMeasure and onLayout then look
 * up each child's cell again through cellOf, using the child's position in itemViews as the index.
 * itemViews and the child list are filled in the same loop, so their orders match.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tile grid of the forward page (R.id.sywg_forward_content). Each adapter item is an ItemInfo
 * placed at its row (rowCount) and column (sortMode), spanning tickStep rows and maxLabelCount
 * columns. The grid has as many columns and rows as the items reach; cells are square unless the
 * height is fixed by the layout.
 */
public class SWGridLayout extends ViewGroup {

	/**
	 * Child views in the order they were added; a child's position here is the index passed to
	 * cellOf when measuring and laying out.
	 */
	List itemViews = new ArrayList();
	OnGridItemSelectListener itemSelectListener;
	private Adapter adapter;
	/**
	 * Registered on an adapter only while that adapter is the current one.
	 */
	private final DataSetObserver observer = new GridDataObserver(this);
	/**
	 * Grid size, never below 1, so the divisions in onMeasure and onLayout cannot divide by zero;
	 * recomputed on every fillItems.
	 */
	private int columns = 1;
	private int rows = 1;

	public SWGridLayout(Context context) {
		super(context);
	}

	public SWGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final Adapter getAdapter() {
		return adapter;
	}

	public final void setAdapter(Adapter newAdapter) {
		// Unregistering first means a replaced adapter no longer reaches this grid through the
		// shared observer.
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		fillItems();
	}

	public final void setOnItemClickListener(OnGridItemSelectListener listener) {
		itemSelectListener = listener;
	}

	/**
	 * Creates one view per adapter item; each reports its index through GridItemClickListener.
	 */
	final void fillItems() {
		removeAllViews();
		itemViews.clear();
		// Reset before the loop so the grid can shrink when items are removed or the adapter is
		// cleared.
		columns = 1;
		rows = 1;
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			if (view == null)
				continue;
			int[] cell = cellOf(i);
			// The grid grows to the far edge of each item. For example, an item at row 2, column 1
			// spanning 2 rows and 3 columns makes columns at least 4 and rows at least 4.
			columns = Math.max(columns, cell[1] + cell[3]);
			rows = Math.max(rows, cell[0] + cell[2]);
			view.setOnClickListener(new GridItemClickListener(this, i));
			itemViews.add(view);
			addView(view);
		}
		requestLayout();
	}

	/**
	 * Row, column, row span and column span of item i. An item that is not an ItemInfo takes one
	 * cell in row i.
	 */
	private int[] cellOf(int i) {
		Object item = adapter.getItem(i);
		if (item instanceof ItemInfo) {
			ItemInfo info = (ItemInfo) item;
			// Spans are clamped to at least 1, so a zero or negative span still covers one cell;
			// row and column are used exactly as given.
			return new int[] { info.rowCount, info.sortMode, Math.max(1, info.tickStep),
					Math.max(1, info.maxLabelCount) };
		}
		return new int[] { i, 0, 1, 1 };
	}

	private int indexOf(View view) {
		return itemViews.indexOf(view);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / columns);
		// Cells are square by default, with height following width, unless the parent fixes the
		// height exactly. For example, width 400 with no padding and 4 columns gives 100 by 100
		// cells, and 3 rows make the wanted height 300.
		int cellHeight = cellWidth;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			cellHeight = Math.max(0,
					(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()) / rows);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int index = indexOf(child);
			if (index < 0)
				continue;
			int[] cell = cellOf(index);
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth * cell[3], MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellHeight * cell[2], MeasureSpec.EXACTLY));
		}
		int height = cellHeight * rows + getPaddingTop() + getPaddingBottom();
		// resolveSize lets an AT_MOST parent cut the wanted height, and onLayout then shrinks the
		// rows to fit.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = Math.max(0, (r - l - getPaddingLeft() - getPaddingRight()) / columns);
		// Recomputed from the actual bounds rather than taken from onMeasure, so a height cut by
		// resolveSize or fixed by the parent spreads evenly over the rows.
		int cellHeight = Math.max(0, (b - t - getPaddingTop() - getPaddingBottom()) / rows);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int index = indexOf(child);
			if (index < 0)
				continue;
			int[] cell = cellOf(index);
			int left = getPaddingLeft() + cell[1] * cellWidth;
			int top = getPaddingTop() + cell[0] * cellHeight;
			child.layout(left, top, left + cellWidth * cell[3], top + cellHeight * cell[2]);
		}
	}
}
