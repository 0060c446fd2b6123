/*
 * Selects the clicked subtitle tab of a CBlockList, first reshowing the info list only when the
 * current tab is the jpzx one.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

final class ListSubTitleClickListener implements android.view.View.OnClickListener {
    final CBlockList block;

    ListSubTitleClickListener(CBlockList list) {
        block = list;
    }

    @Override
    public final void onClick(View v) {
        if (block.currentTab == R.drawable.jpzx) {
            block.showInfoList();
        }
        block.m_SubTitleBar.selectTab(v);
    }
}
