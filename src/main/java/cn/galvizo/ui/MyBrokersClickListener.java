/*
 * Sends a click to the owner's subtitle bar, which selects the tab for the view that was clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class MyBrokersClickListener implements android.view.View.OnClickListener {
    final CBlockTelOrder subTitleOwner;

    MyBrokersClickListener(final CBlockTelOrder blocktelorder) {
        super();
        subTitleOwner = blocktelorder;
    }

    public final void onClick(final View view) {
        subTitleOwner.m_SubTitleBar.selectTab(view);
    }
}
