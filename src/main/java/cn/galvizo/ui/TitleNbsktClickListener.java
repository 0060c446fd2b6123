/*
 * Creates a list-info block, loads its secondary tabs and then selects the nbskt subtitle. Focus
 * is then requested for the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.pad.main.R;

final class TitleNbsktClickListener implements android.view.View.OnClickListener {
    final CBlockInfoTitle block;

    TitleNbsktClickListener(CBlockInfoTitle title) {
        block = title;
    }

    @Override
    public final void onClick(View v) {
        CBlockListInfo b = block.createBlockListInfo();
        b.loadSecondaryTabs();
        b.selectSubTitle(R.drawable.nbskt);
        v.requestFocus();
    }
}
