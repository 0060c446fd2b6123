/*
 * Shows a horizontal bar of TextView tabs, one page at a time. addTab only collects tabs in the
 * tabs Vector. refreshTabs rebuilds the children from pageIndex for itemsPerPage tabs, with arrow
 * ImageViews on both sides created lazily only when the tabs overflow one page. Selection lives in
 * each TextView's selected state; the select methods clear every tab and set one. setPageIndex,
 * reset and layoutTabs move the page, then call refreshTabs and updateArrowImages. Arrow clicks go
 * to SubTitlePrevListener and SubTitleNextListener built with this bar.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import java.util.Vector;

public class CSubTitleBar extends LinearLayout {

	/**
	 * Default copied into itemsPerPage by the constructors, so changing it affects only bars
	 * created later.
	 */
	public static int pageSize = 3;
	public int itemsPerPage;
	protected Vector tabs;
	protected ImageView leftArrow;
	protected ImageView rightArrow;
	/**
	 * Index of the first visible tab, not a page number.
	 */
	protected int pageIndex;
	protected int selectedIndex;

	public CSubTitleBar(Context context) {
		super(context);
		itemsPerPage = pageSize;
		tabs = new Vector();
		leftArrow = null;
		rightArrow = null;
		pageIndex = 0;
		selectedIndex = -1;
	}

	public CSubTitleBar(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		itemsPerPage = pageSize;
		tabs = new Vector();
		leftArrow = null;
		rightArrow = null;
		pageIndex = 0;
		selectedIndex = -1;
	}

	private static void setArrowImage(ImageView imageview, int resId) {
		// -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				-2, -1);
		imageview.setLayoutParams(layoutparams);
		imageview.setImageResource(resId);
	}

	// Shows whether each arrow can still move the visible page of tabs.
	static void updateArrowImages(CSubTitleBar bar, int count) {
		if (bar.rightArrow != null) {
			// The right arrow is greyed only when pageIndex is exactly count - itemsPerPage.
			// Example: 5 tabs shown 3 at a time grey it at pageIndex 2.
			if (bar.pageIndex == count - bar.itemsPerPage)
				bar.rightArrow.setImageResource(R.drawable.right_unmove);
			else
				bar.rightArrow.setImageResource(R.drawable.right_move);
		}
		if (bar.leftArrow != null) {
			if (bar.pageIndex == 0)
				bar.leftArrow.setImageResource(R.drawable.left_unmove);
			else
				bar.leftArrow.setImageResource(R.drawable.left_move);
		}
	}

	public final void clearTabs() {
		if (tabs != null)
			tabs.removeAllElements();
		// This also detaches the arrows, but they stay in their fields and refreshTabs adds them
		// back.
		removeAllViews();
	}

	public final void setPageSize(int i) {
		if (i > 0)
			itemsPerPage = i;
	}

	/**
	 * A null view deselects every tab, and a non-TextView view changes nothing. The tab equal to
	 * the view is selected and focused, then the page is rebuilt.
	 */
	public final void selectTab(View view) {
		if (tabs == null || tabs.size() == 0
				|| (view != null) && !(view instanceof TextView))
			return;
		for (int i = 0; i < tabs.size(); i++) {
			TextView textview = (TextView) tabs.elementAt(i);
			if (textview != null) {
				textview.setSelected(false);
				if (textview.equals(view)) {
					view.setSelected(true);
					view.requestFocus();
				}
			}
		}
		refreshTabs();
	}

	public final void addTab(TextView textview) {
		// Null and duplicate tabs are ignored. The tab is not shown until refreshTabs or
		// layoutTabs runs.
		if (textview != null && tabs != null && !tabs.contains(textview))
			tabs.add(textview);
	}

	public final void setSelectedText(String s) {
		if (tabs == null)
			return;
		for (int i = 0; i < tabs.size(); i++) {
			TextView textview = (TextView) tabs.elementAt(i);
			// Only the first selected tab gets the new text.
			if (textview.isSelected()) {
				textview.setText(s);
				return;
			}
		}

	}

	public final void refreshTabs() {
		if (tabs == null)
			return;
		int size = tabs.size();
		// Clears the children without a layout pass; requestLayout at the end triggers one.
		removeAllViewsInLayout();
		// Example: 4 tabs with itemsPerPage 3 show the left arrow, tabs pageIndex to pageIndex +
		// 2, then the right arrow.
		if (size > itemsPerPage) {
			if (leftArrow == null) {
				leftArrow = new ImageView(getContext());
				setArrowImage(leftArrow, R.drawable.left_unmove);
				leftArrow.setPadding(10, 5, 10, 5);
				leftArrow.setOnClickListener(new SubTitlePrevListener(this));
			}
			addView(leftArrow);
		}
		// Stopping at size lets a short last page show fewer tabs.
		for (int j = pageIndex; j < pageIndex + itemsPerPage && j < size; j++) {
			TextView textview = (TextView) tabs.elementAt(j);
			addView(textview);
		}

		if (size > itemsPerPage) {
			if (rightArrow == null) {
				rightArrow = new ImageView(getContext());
				// The starting images match pageIndex 0; refreshTabs never changes them, so only
				// updateArrowImages does.
				setArrowImage(rightArrow, R.drawable.right_move);
				rightArrow.setPadding(10, 5, 10, 5);
				rightArrow.setOnClickListener(new SubTitleNextListener(this));
			}
			addView(rightArrow);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * An out-of-range index deselects every tab. Neither the page nor the layout changes.
	 */
	public final void selectTabAt(int i) {
		if (tabs == null)
			return;
		int j = tabs.size();
		for (int k = 0; k < j; k++) {
			TextView textview = (TextView) tabs.elementAt(k);
			if (textview != null) {
				textview.setSelected(false);
				if (k == i)
					textview.setSelected(true);
			}
		}

	}

	/**
	 * Every tab whose text equals s becomes selected, so duplicate texts leave several selected; a
	 * null s deselects every tab.
	 */
	public final void selectTabByText(String s) {
		if (tabs == null)
			return;
		int i = tabs.size();
		for (int j = 0; j < i; j++) {
			TextView textview = (TextView) tabs.elementAt(j);
			if (textview != null) {
				textview.setSelected(false);
				if (textview.getText().toString().equals(s))
					textview.setSelected(true);
			}
		}

	}

	/**
	 * Empties the bar and goes back to the first page.
	 */
	public final void clear() {
		clearTabs();
		pageIndex = 0;
	}

	/**
	 * Forgets the tabs and the paging without touching the views, which the caller has removed.
	 */
	public final void initItems() {
		if (tabs != null)
			tabs.removeAllElements();
		pageIndex = 0;
		selectedIndex = -1;
	}

	/**
	 * Back to the first page of tabs; the tabs and their selection stay.
	 */
	public final void reset() {
		pageIndex = 0;
		layoutTabs();
	}

	/**
	 * Shows the page starting at this tab, clamped so that the last page is full.
	 */
	public final void setPageIndex(int index) {
		int count = tabs == null ? 0 : tabs.size();
		// Example with 5 tabs and 3 per page: index 4 gives 2 and -1 gives 0. With 2 tabs, count -
		// itemsPerPage is -1, so the result is 0.
		pageIndex = Math.max(0, Math.min(index, count - itemsPerPage));
		layoutTabs();
	}

	/**
	 * Lays out the current page of tabs and sets the arrows for it.
	 */
	public final void layoutTabs() {
		refreshTabs();
		if (tabs != null)
			updateArrowImages(this, tabs.size());
	}
}
