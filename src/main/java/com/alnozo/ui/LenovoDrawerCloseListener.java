/*
 * Drawer-close callback for CBlockLenovo that hides both the drawer and its handle. It skips the
 * hiding when scrollCount is 14, 15, 16 or 18, which are the same values that keep the drawer
 * locked open.
 */
package com.alnozo.ui;

final class LenovoDrawerCloseListener implements android.widget.SlidingDrawer.OnDrawerCloseListener
{

    public final void onDrawerClosed()
    {
        if(block.scrollCount != 14 && block.scrollCount != 15)
        {
            short s = block.scrollCount;
        }
        if(block.scrollCount != 14 && block.scrollCount != 15 && block.scrollCount != 16 && block.scrollCount != 18)
        {
            // 8 is View.GONE, so neither view takes layout space; LenovoDrawerOpenListener sets
            // both back to 0, which is View.VISIBLE.
            block.drawer.setVisibility(8);
            block.handleView.setVisibility(8);
        }
    }

    final CBlockLenovo block;

    LenovoDrawerCloseListener(CBlockLenovo cblenovo)
    {
        super();
        block = cblenovo;
    }
}
