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
            // The bound is the adapter's page total, so every page can be reached.
            if (bar.viewPager.getAdapter() != null && nNewPage + 1 < bar.viewPager.getAdapter().getCount())
            {
                bar.viewPager.setCurrentItem(nNewPage + 1, true);
            }
        }
    }
}
