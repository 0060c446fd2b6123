/*
 * Click listener that dismisses the CBlockInfoTitle's popup window when it is showing.
 */
package com.alnozo.ui;

import android.view.View;

final class InfoTitlePopupDismissListener implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        // Because of the isShowing check, taps while the popup is already closed do nothing.
        if(block.popupWindow.isShowing())
            block.popupWindow.dismiss();
    }

    final CBlockInfoTitle block;

    InfoTitlePopupDismissListener(CBlockInfoTitle cbit1)
    {
        super();
        block = cbit1;
    }
}
