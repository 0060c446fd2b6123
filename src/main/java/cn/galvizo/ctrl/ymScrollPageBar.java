/*
 * Builds a horizontal row in code: previous arrow, a weighted ViewPager, next arrow. setPages
 * hands the page views to an ItemPagesAdapter and resets to page 0. onPageChanged records the
 * current page, and updateArrows switches the arrow images from it and hides both arrows when
 * there is at most one page. The selection is a single item number kept here and pushed to the
 * page children by selectItem.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged tab bar (root of R.layout.title_scrollbar): a ViewPager of CScrollItemPage pages, each
 * holding itemsPerPage items, between a previous and a next arrow. Items are numbered across
 * pages, so item n sits on page n / itemsPerPage.
 */
public class ymScrollPageBar extends LinearLayout {

	ViewPager viewPager;
	private ImageView prevArrow;
	private ImageView nextArrow;
	private List pages = new ArrayList();
	/**
	 * Always above 0, because getSelection divides by it; setItemsPerPage keeps it there.
	 */
	private int itemsPerPage = 1;
	private int selectedItem = 0;
	private int currentPage = 0;

	public ymScrollPageBar(Context context) {
		super(context);
		initBar();
	}

	public ymScrollPageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBar();
	}

	private void initBar() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		prevArrow = new ImageView(getContext());
		prevArrow.setImageResource(R.drawable.left_unmove);
		prevArrow.setPadding(10, 5, 10, 5);
		prevArrow.setOnClickListener(new PrevPageClickListener(this));
		addView(prevArrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		viewPager = new ViewPager(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1.0F;
		addView(viewPager, params);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		nextArrow = new ImageView(getContext());
		nextArrow.setImageResource(R.drawable.right_unmove);
		nextArrow.setPadding(10, 5, 10, 5);
		nextArrow.setOnClickListener(new NextPageClickListener(this));
		addView(nextArrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Values below 1 are ignored.
	 */
	public final void setItemsPerPage(int count) {
		if (count > 0)
			itemsPerPage = count;
	}

	public final void setPages(List list) {
		// null becomes an empty list, so later size() calls need no null check.
		pages = list == null ? new ArrayList() : list;
		viewPager.setAdapter(new ItemPagesAdapter(pages));
		currentPage = 0;
		updateArrows();
	}

	/**
	 * Turns to this page, clamped to the pages there are.
	 */
	public final void showPage(int page) {
		int count = pages.size();
		if (count == 0)
			return;
		// For example, with 3 pages, 7 becomes 2 and -1 becomes 0.
		page = Math.max(0, Math.min(page, count - 1));
		// Jumps without animation, then updates currentPage and the arrows at once instead of
		// waiting on the pager's listener.
		viewPager.setCurrentItem(page, false);
		onPageChanged(page);
	}

	/**
	 * Called by the pager when a page has been settled on.
	 */
	final void onPageChanged(int page) {
		currentPage = page;
		updateArrows();
	}

	/**
	 * Marks item n (numbered across pages) selected and every other item not.
	 */
	public final void selectItem(int n) {
		selectedItem = n;
		for (int p = 0; p < pages.size(); p++) {
			// Every page must be a ViewGroup or the cast fails. Child i of page p is item p *
			// itemsPerPage + i; for example, with 4 per page, child 1 of page 2 is item 9.
			ViewGroup page = (ViewGroup) pages.get(p);
			for (int i = 0; i < page.getChildCount(); i++) {
				page.getChildAt(i).setSelected(p * itemsPerPage + i == n);
			}
		}
	}

	/**
	 * The selection as a range: start is the first item of its page, end the selected item and
	 * size the page it is on.
	 */
	public final IntRange getSelection() {
		// For example, with 5 per page and item 12 selected: page 2, so the range is (10, 12, 2).
		int page = selectedItem / itemsPerPage;
		return new IntRange(page * itemsPerPage, selectedItem, page);
	}

	private void updateArrows() {
		int count = pages.size();
		prevArrow.setImageResource(currentPage > 0 ? R.drawable.left_move : R.drawable.left_unmove);
		// With no pages, currentPage 0 is not below -1, so both arrows show inactive.
		nextArrow.setImageResource(currentPage < count - 1 ? R.drawable.right_move
				: R.drawable.right_unmove);
		int visibility = count > 1 ? View.VISIBLE : View.GONE;
		prevArrow.setVisibility(visibility);
		nextArrow.setVisibility(visibility);
	}
}
