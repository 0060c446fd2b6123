/*
 * Handles a click on one item of an SWGridLayout by clearing the pressed state of every item's
 * text view, then pressing the clicked one's. It then passes this item's index to the grid's
 * select listener, if one is set.
 */
package cn.galvizo.ctrl;

import android.view.View;

import cn.galvizo.pad.main.R;

final class GridItemClickListener implements View.OnClickListener {
	final SWGridLayout grid;
	private final int index;
	
	GridItemClickListener(SWGridLayout sw, int paramInt) {
		this.grid = sw;
		this.index = paramInt;
	}
	@Override
	public final void onClick(View localView1) {
		// Clearing every item first means only the clicked item shows as pressed, even when the
		// same item is clicked twice.
		for(int i = 0; i < grid.itemViews.size(); i ++) {
			View localView = (View) grid.itemViews.get(i);
			if(localView != null) {
				View LocalTextView  = localView.findViewById(R.id.sywg_forward_item_textview);
				if(LocalTextView != null) {
					LocalTextView.setPressed(false);
				}
			}
		}
		
		View localTextView = localView1.findViewById(R.id.sywg_forward_item_textview);
		if(localTextView != null) {
			localTextView.setPressed(true);
		}
		if (grid.itemSelectListener != null) {
			grid.itemSelectListener.onItemSelected(index);
		}
	}
}
