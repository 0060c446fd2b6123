/*
 * Creates a list-info block from the title block, loads its default tabs, selects the jpzx
 * subtitle, then requests focus for the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

final class TitleListInfoClickListener implements android.view.View.OnClickListener {
    final CBlockInfoTitle block;

    TitleListInfoClickListener(CBlockInfoTitle title) {
        block = title;
    }

    @Override
    public final void onClick(View v) {
        CBlockListInfo b = block.createBlockListInfo();
        b.loadDefaultTabs();
        b.selectSubTitle(R.drawable.jpzx);
        v.requestFocus();
    }
}
