/*
 * Click listener for the CBlockLenovo drawer handle. It animates the drawer closed only when the
 * drawer is open and scrollCount is not 14, 15, 16 or 18, the values for which the drawer is
 * locked when opened.
 */
package com.alnozo.ui;

import android.view.View;

final class LenovoDrawerToggleListener implements View.OnClickListener
{

    public final void onClick(View view)
    {
        if(block.drawer.isOpened() && block.scrollCount != 14 && block.scrollCount != 15 && block.scrollCount != 16 && block.scrollCount != 18)
        {
            block.drawer.animateClose();
        }
    }

    final CBlockLenovo block;

    LenovoDrawerToggleListener(CBlockLenovo cblenovo)
    {
        super();
        block = cblenovo;
    }
}
