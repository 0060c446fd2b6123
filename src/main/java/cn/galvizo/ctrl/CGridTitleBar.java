/*
 * Vertical bar of horizontal rows. Items are only recorded by addItem and are placed in rows when
 * layoutItems runs, so the order is: add the items, set the counts, then call layoutItems. Every
 * rebuild first empties the old rows so that each item ends up with one parent. Selection and text
 * colour act on the item list whether or not the items are in rows yet.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * Title bar that lays its items out as a grid: rowCount rows of columnCount items each, the
 * last row filled up with empty cells. Exactly one item is selected at a time.
 */
public class CGridTitleBar extends LinearLayout {

	/**
	 * Raw Vector of TextViews in the order added; it is the only record of the items, and the rows
	 * are rebuilt from it.
	 */
	protected Vector items = new Vector();
	protected int rowCount = 1;
	protected int columnCount = 1;

	public CGridTitleBar(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public CGridTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Values below 1 are ignored.
	 */
	public final void setRowCount(int count) {
		if (count > 0)
			rowCount = count;
	}

	/**
	 * Values below 1 are ignored.
	 */
	public final void setColumnCount(int count) {
		if (count > 0)
			columnCount = count;
	}

	/**
	 * Null and duplicate items are skipped; insertion order is grid order, row by row.
	 */
	public final void addItem(TextView item) {
		if (item != null && !items.contains(item))
			items.add(item);
	}

	/**
	 * Removes the items and the rows that held them.
	 */
	public final void clearItems() {
		// Emptying each row first detaches the items from rows that are about to be dropped, so
		// they can be given another parent later.
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof ViewGroup)
				((ViewGroup) row).removeAllViews();
		}
		removeAllViews();
		items.removeAllElements();
	}

	/**
	 * Builds the rows. Items beyond rowCount * columnCount get rows of their own, so none is lost.
	 */
	public final void layoutItems() {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof ViewGroup)
				((ViewGroup) row).removeAllViews();
		}
		removeAllViews();
		int size = items.size();
		// Ceiling division; e.g. 7 items in 3 columns need 3 rows, and with rowCount 4 the fourth
		// row holds only empty cells.
		int rows = Math.max(rowCount, (size + columnCount - 1) / columnCount);
		for (int r = 0; r < rows; r++) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			for (int c = 0; c < columnCount; c++) {
				// Row-major index; with 3 columns, row 1 column 2 is item 5.
				int index = r * columnCount + c;
				View cell;
				if (index < size) {
					cell = (View) items.elementAt(index);
					// Android lets a view have only one parent, so an item that still sits in an
					// old row or elsewhere is detached before it is added.
					if (cell.getParent() instanceof ViewGroup)
						((ViewGroup) cell.getParent()).removeView(cell);
				} else {
					// A placeholder cell keeps the items of a short last row as wide as those of
					// full rows.
					cell = new View(getContext());
				}
				// Width 0 with weight 1 splits each row evenly between its columnCount cells.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0F;
				params.gravity = Gravity.CENTER;
				row.addView(cell, params);
			}
			addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Selects this item and clears every other; a view that is not an item clears them all.
	 */
	public final void selectItem(View view) {
		for (int i = 0; i < items.size(); i++) {
			View item = (View) items.elementAt(i);
			// Comparison is by identity, so only the same TextView instance given to addItem
			// counts as that item.
			item.setSelected(item == view);
		}
	}

	/**
	 * Gives every item this text colour; the caller then colours the selected one.
	 */
	public final void setItemTextColor(int color) {
		for (int i = 0; i < items.size(); i++)
			((TextView) items.elementAt(i)).setTextColor(color);
	}
}
