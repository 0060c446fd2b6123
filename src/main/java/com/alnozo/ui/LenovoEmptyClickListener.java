/*
 * Click listener holding a CBlockLenovo whose onClick body is empty, so a tap has no effect.
 */
package com.alnozo.ui;

import android.view.View;

final class LenovoEmptyClickListener implements View.OnClickListener
{

    public final void onClick(View view)
    {
    }

    final CBlockLenovo block;

    LenovoEmptyClickListener(CBlockLenovo cblenovo)
    {
        super();
        block = cblenovo;
    }
}
