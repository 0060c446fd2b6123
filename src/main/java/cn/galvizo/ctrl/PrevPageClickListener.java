/*
 * When clicked, moves the bar's ViewPager back one page with a smooth scroll.
 */
package cn.galvizo.ctrl;

import android.view.View;

/**
 * Listener to handle previous page clicking event from control
 */
final class PrevPageClickListener implements View.OnClickListener
{
    final ymScrollPageBar bar;

    PrevPageClickListener(final ymScrollPageBar sBar)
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
            // Page 0 has no earlier page, so a click there does nothing.
            if (nNewPage > 0)
            {
                bar.viewPager.setCurrentItem(nNewPage - 1, true);
            }
        }
    }
}
