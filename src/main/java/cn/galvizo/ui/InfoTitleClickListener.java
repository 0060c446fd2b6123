/*
 * Switches a CBlockInfo to the page at this tab's index on click. It resets the title and
 * highlights the tab and the m_rlInfo view when they exist.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.LinkItem;

// ------------------------ tab 点击事件 类 -------------------------------------
final class InfoTitleClickListener implements android.view.View.OnClickListener {
    final CBlockInfo block;
    private final LinkItem data;
    private final int index;

    InfoTitleClickListener(CBlockInfo info, LinkItem item, int tabIndex) {
        block = info;
        data = item;
        index = tabIndex;
    }

    @Override
    public final void onClick(View v) {
        // Items of type 3 ignore the click entirely, so no page or tab changes.
        if (data.getType() != 3) {
            block.ReSetTitle();
            block.setPage(index);
            if (block.titleBar != null)
                block.titleBar.selectTab(v);
            if (block.m_rlInfo != null)
                block.m_rlInfo.setSelected(true);
        }
    }
}
