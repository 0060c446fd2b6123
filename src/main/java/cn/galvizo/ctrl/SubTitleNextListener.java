/*
 * Pages the subtitle bar's tabs forward by one. This only happens when there are more tabs than
 * fit on a page.
 */
package cn.galvizo.ctrl;

import android.view.View;

/**
 * The implementation of Listener for the SubtilBar control next page button.
 */
final class SubTitleNextListener implements View.OnClickListener
{
    final CSubTitleBar bar;

    SubTitleNextListener(final CSubTitleBar titleBar)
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
                // 不超过尾部
                if (bar.pageIndex < nSize - bar.itemsPerPage)
                {
                    // pageIndex stops at nSize minus itemsPerPage. With 10 tabs and 4 per page it
                    // ends at 6.
                    bar.pageIndex++;

                }

                // The arrows and tabs are refreshed even when the index is already at its last
                // value.
                CSubTitleBar.updateArrowImages(bar, nSize);
                bar.refreshTabs();
            }
        }

    }
}
