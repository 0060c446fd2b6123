/*
 * Supplies a fixed list of ready-built views to a ViewPager. It adds a page's view to the
 * container when the page is shown and removes it when the page is dropped.
 */
package com.alnozo.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class AdPagerAdapter extends PagerAdapter {
	private List views;
	final SWForwardPage page;
	public AdPagerAdapter(SWForwardPage page,List views)
	{
		this.page = page;
		this.views = views;
	}
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) this.views.get(position));
	}
	@Override
	public final int getCount() {
		return this.views.size();
	}
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page key, so isViewFromObject can match it by
		// identity.
		container.addView((View) views.get(position), 0);
		return views.get(position);
	}
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
