package com.alnozo.ui;

final class LenovoDrawerCloseListener implements android.widget.SlidingDrawer.OnDrawerCloseListener
{

    public final void onDrawerClosed()
    {
        if(block.listType != 14 && block.listType != 15)
        {
            short s = block.listType;
        }
        // The drawer is hidden on close only for list types it does not lock; types 14, 15, 16 and
        // 18 stay visible.
        if(block.listType != 14 && block.listType != 15 && block.listType != 16 && block.listType != 18)
        {
            block.drawer.setVisibility(8);
            block.drawerTitle.setVisibility(8);
        }
    }

    final CBlockLenovo block;

    LenovoDrawerCloseListener(CBlockLenovo cblenovo)
    {
        super();
        block = cblenovo;
    }
}
