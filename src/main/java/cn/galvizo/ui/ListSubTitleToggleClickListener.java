/*
 * Switches a CBlockList to its learn list and then selects the clicked subtitle tab.
 */
package cn.galvizo.ui;

import android.view.View;

final class ListSubTitleToggleClickListener implements android.view.View.OnClickListener {
    final CBlockList block;

    ListSubTitleToggleClickListener(CBlockList list) {
        block = list;
    }

    @Override
    public final void onClick(View view) {
        block.showLearnList();
        block.m_SubTitleBar.selectTab(view);
    }
}
