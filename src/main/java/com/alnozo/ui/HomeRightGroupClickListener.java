/*
 * Click listener for one item of a CBlockHomeRightGroup. It marks its fixed position as selected,
 * notifies the group, and then passes the tapped view to the group's item callback if one is set.
 */
package com.alnozo.ui;

import android.view.View;

final class HomeRightGroupClickListener implements android.view.View.OnClickListener
{

    public final void onClick(final View view)
    {
        // The selected index is set before onItemSelected runs, so the group already holds the new
        // index during that call.
        group.setSelectedIndex(position);
        group.onItemSelected(position);
        
        if(group.itemClickCallback != null)
            group.itemClickCallback.onItemClick(view);
    }

    private final int position;
    final CBlockHomeRightGroup group;

    HomeRightGroupClickListener(CBlockHomeRightGroup cbhrg, int i)
    {
        super();
        group = cbhrg;
        position = i;
    }
}
