/*
 * Horizontal LinearLayout holding the menu items in the order they were added. releaseItems is the
 * teardown counterpart of addItem and resets each child before removing it.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom menu bar of a block (R.id.c_menubar). The block fills it through CBlock.addRelativeBar,
 * one weighted item per button, and selects items by child index (CBlock.setSelection).
 */
public class CMenuBar extends LinearLayout {

	public CMenuBar(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public CMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Appends an item at the right end; the item brings its own layout parameters.
	 */
	public final void addItem(View item) {
		// Null is ignored; an item that already has a parent makes addView throw
		// IllegalStateException.
		if (item != null)
			addView(item);
	}

	/**
	 * Drops the click listeners, which hold the block that added the items, then removes the items.
	 */
	public final void releaseItems() {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			if (item != null) {
				// The selected state is cleared too, so an item reused elsewhere does not keep
				// showing as selected.
				item.setOnClickListener(null);
				item.setSelected(false);
			}
		}
		removeAllViews();
	}
}
