package cn.galvizo.ctrl;

import android.view.View;

/**
 * Listener to handle next page clicking event from control
 */
final class NextPageClickListener implements View.OnClickListener
{
    final ymScrollPageBar bar;

    NextPageClickListener(final ymScrollPageBar sBar)
    {
        bar = sBar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view)
    {
        if (bar.viewPager != null)
        {
            int nNewPage = bar.viewPager.getCurrentItem();
            // The bound is the pager's child count, which can be less than the page total; the
            // pager itself limits the target index.
            if (nNewPage <= bar.viewPager.getChildCount())
            {
                bar.viewPager.setCurrentItem(nNewPage + 1, true);
            }
        }
    }
}
