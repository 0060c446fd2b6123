/*
 * Serves views from a fixed list to a ViewPager. instantiateItem attaches the stored page to the
 * container and returns the page itself as its key, destroyItem detaches it, and isViewFromObject
 * compares by identity.
 */
package cn.galvizo.ctrl;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ymScrollPageBar; each position is the page view itself.
 */
final class ItemPagesAdapter extends PagerAdapter {
	private final List pages;

	ItemPagesAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		// A page may still sit in another parent, and addView throws for a view that already has
		// one.
		if (page.getParent() instanceof ViewGroup)
			((ViewGroup) page.getParent()).removeView(page);
		container.addView(page);
		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
