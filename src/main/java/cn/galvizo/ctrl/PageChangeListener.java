/*
 * Forwards page selections from a ViewPager to the owning ymScrollPageBar. It ignores scroll-state
 * and scroll-offset callbacks.
 */
package cn.galvizo.ctrl;

import android.support.v4.view.ViewPager;

/**
 * Handle the change of page of view in <code>ymScrollPageBar</code> control
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final ymScrollPageBar bar;

    PageChangeListener(final ymScrollPageBar sBar)
    {
        bar = sBar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageScrollStateChanged(final int nState)
    {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageScrolled(final int nPosition,
            final float fPositionOffset, final int nOffsetPixels)
    {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageSelected(final int nPosition)
    {
        // nPosition is the zero-based index of the page just selected. The bar receives it
        // unchanged.
        this.bar.onPageChanged(nPosition);
    }
}
