/*
 * Drawer-open callback for CBlockLenovo that sets the handle text and lock state from scrollCount,
 * then makes the handle and drawer visible.
 */
package com.alnozo.ui;

final class LenovoDrawerOpenListener implements android.widget.SlidingDrawer.OnDrawerOpenListener
{

    public final void onDrawerOpened()
    {
        // When scrollCount is 14, 15, 16 or 18, the handle shows the goods name and the drawer is
        // locked; for any other value it shows a fixed label and is unlocked.
        if(block.scrollCount != 14 && block.scrollCount != 15 && block.scrollCount != 16 && block.scrollCount != 18)
        {
            block.handleView.setText("\u5173\u95ED\u5217\u8868");
            block.drawer.unlock();
        } else
        {
            block.handleView.setText(block.goods.name);
            block.drawer.lock();
        }
        // 0 is View.VISIBLE, which reverses the GONE set in LenovoDrawerCloseListener.
        block.handleView.setVisibility(0);
        block.drawer.setVisibility(0);
    }

    final CBlockLenovo block;

    LenovoDrawerOpenListener(CBlockLenovo cblenovo)
    {
        super();
        block = cblenovo;
    }
}
