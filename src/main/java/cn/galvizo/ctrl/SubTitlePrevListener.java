/*
 * Pages the subtitle bar's tabs back by one. This only happens when there are more tabs than fit
 * on a page.
 */
package cn.galvizo.ctrl;

import android.view.View;

/**
 * The implementation of Listener for the SubtilBar control previous page button.
 */
final class SubTitlePrevListener implements View.OnClickListener
{
    final CSubTitleBar bar;

    SubTitlePrevListener(final CSubTitleBar titleBar)
    {
        bar = titleBar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View paramView)
    {
        if (bar.tabs != null)
        {
            int nSize = bar.tabs.size();
            if (nSize > bar.itemsPerPage)
            {
                // 不超过头部
                if (bar.pageIndex > 0)
                {
                    // pageIndex never goes below 0.
                    bar.pageIndex--;
                }

                // The arrows and tabs are refreshed even when the index is already at 0.
                CSubTitleBar.updateArrowImages(bar, nSize);
                bar.refreshTabs();
            }
        }

    }
}
